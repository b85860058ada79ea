/*
 * Builds a maps directions URL and opens it with an ACTION_VIEW intent, adding a start point from
 * ECLPreference.CURRENT_LOCATION when its latitude is set.
 */
package com.fenririx.android.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenririx.android.ECLPreference;
import com.fenririx.service.model.Address;
import com.fenririx.service.util.StringUtils;

/**
 * Opens driving directions to an address, from the current location when one is known.
 */
public class DirectionsUtils {
	private static final String DIRECTIONS_URL = "http://maps.google.com/maps?";

	public static void directionsFromCurrent(Context context, Address address) {
		StringBuilder url = new StringBuilder(DIRECTIONS_URL);
		Address current = ECLPreference.CURRENT_LOCATION;
		// Without a known latitude, saddr is left out and only the destination is sent.
		if (current != null && !StringUtils.isEmpty(current.getLatitude())) {
			url.append("saddr=").append(current.getLatitude()).append(",")
					.append(current.getLongitude()).append("&");
		}
		// Encoding keeps spaces and commas in the address from breaking the query, e.g. "1 Main
		// St, X" becomes "1%20Main%20St%2C%20X".
		url.append("daddr=").append(Uri.encode(address.toString()));

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
		// NEW_TASK lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

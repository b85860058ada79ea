package com.fenririx.service.util;

import android.os.Parcel;

/**
 * Writes optional strings to a Parcel: a presence flag, then the text, so null reads back as null.
 */
public class ParcelUtils {

	public static void writeStringToParcel(Parcel dest, String value) {
		dest.writeByte((byte) (value == null ? 0 : 1));
		if (value != null) {
			dest.writeString(value);
		}
	}

	public static String readStringFromParcel(Parcel in) {
		return in.readByte() == 1 ? in.readString() : null;
	}
}

/*
 * Wraps one MapActivity's map: bindMapView turns the text coordinates into a GeoPoint, centres and
 * zooms the map, and fills a balloon view and a my-location overlay, each made on the first bind
 * and reused after. enableMyLocation and disableMyLocation do nothing until a first bindMapView
 * has made the overlay.
 */
package com.fenririx.android.location;

import android.view.View;
import android.widget.TextView;

import com.fenririx.android.R;
import com.fenririx.service.model.Address;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * Binds an activity's MapView (id mapView) to one address: the map is centred on it, a balloon
 * with the title, address and distance is pinned there, and the user's own location is shown.
 */
public class MapHelper {
	private static final int ZOOM_LEVEL = 15;

	private final MapActivity mActivity;
	private final MapView mMapView;
	private MyLocationOverlay mMyLocationOverlay;
	private View mBalloon;

	public MapHelper(MapActivity activity) {
		mActivity = activity;
		// The activity's content view must already hold R.id.mapView when the helper is built.
		mMapView = (MapView) activity.findViewById(R.id.mapView);
	}

	public void bindMapView(String title, Address address, String distance) {
		// GeoPoint takes microdegrees, so 12.5 becomes 12500000; both coordinates must be numeric
		// text or parseDouble throws.
		GeoPoint point = new GeoPoint((int) (Double.parseDouble(address.getLatitude()) * 1E6),
				(int) (Double.parseDouble(address.getLongitude()) * 1E6));
		MapController mapController = mMapView.getController();
		mapController.setCenter(point);
		mapController.setZoom(ZOOM_LEVEL);

		if (mBalloon == null) {
			// Inflating with the map as parent but not attached gives the balloon the map's layout
			// params, and the addView below then attaches it once.
			mBalloon = mActivity.getLayoutInflater().inflate(R.layout.balloon_map_overlay, mMapView, false);
			mMapView.addView(mBalloon);
		}
		((TextView) mBalloon.findViewById(R.id.balloon_item_title)).setText(title);
		((TextView) mBalloon.findViewById(R.id.address)).setText(address.toString());
		((TextView) mBalloon.findViewById(R.id.distance)).setText(distance);

		if (mMyLocationOverlay == null) {
			mMyLocationOverlay = new MyLocationOverlay(mActivity, mMapView);
			mMapView.getOverlays().add(mMyLocationOverlay);
		}
		// Turned on at every bind, so a rebind after disableMyLocation resumes tracking.
		mMyLocationOverlay.enableMyLocation();
	}

	public void enableMyLocation() {
		if (mMyLocationOverlay != null) {
			mMyLocationOverlay.enableMyLocation();
		}
	}

	public void disableMyLocation() {
		if (mMyLocationOverlay != null) {
			mMyLocationOverlay.disableMyLocation();
		}
	}
}

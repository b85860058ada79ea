// Stand-in for the maps add-on library (com.google.android.maps): moves a MapView's centre and zoom.
package com.google.android.maps;

public class MapController {
    private GeoPoint mCenter;
    private int mZoom;

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mCenter = point;
    }

    public int setZoom(int zoomLevel) {
        mZoom = zoomLevel;
        return mZoom;
    }
}

/* Small stand-in of the AMap SDK class com.amap.api.maps.model.MyLocationStyle, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.model;

/**
 * How the "my location" layer behaves. The stand-in AMap reads the interval (how often the device
 * position is read and reported) and the type (whether the camera moves to the position).
 * Types: 1 = LOCATION_TYPE_LOCATE moves the camera to the first position only; 2, 3 and 4 (follow,
 * with map or icon rotation) move it to every position; 0 and 5..7 never move it.
 */
public final class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    private boolean showMyLocation = true;
    private BitmapDescriptor icon;
    private int radiusFillColor;
    private int strokeColor;
    private float strokeWidth = 1f;
    private long interval = 1000L;
    private int myLocationType = 4;

    public MyLocationStyle() {
    }

    public MyLocationStyle showMyLocation(boolean show) {
        this.showMyLocation = show;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    /** Milliseconds between two reports; values under 1000 count as 1000. */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public boolean isMyLocationShowing() {
        return showMyLocation;
    }
}

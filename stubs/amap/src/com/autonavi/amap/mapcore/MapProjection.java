/* Small stand-in of the AMap SDK class com.autonavi.amap.mapcore.MapProjection, for running and testing this app here; not the real SDK. */
package com.autonavi.amap.mapcore;

public class MapProjection {
    /** Web Mercator world width in projected units: 256 pixels at zoom 20. */
    private static final double WORLD = 256.0 * (1 << 20);
    private static final double MAX_LATITUDE = 85.0511287798;

    /**
     * Projects a longitude/latitude to Web Mercator pixels at zoom 20: x grows east from
     * longitude -180, y grows south from latitude +85.05 (both from 0 to 2^28).
     */
    public static void lonlat2Geo(double longitude, double latitude, IPoint out) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double s = Math.sin(Math.toRadians(lat));
        double x = (longitude + 180.0) / 360.0;
        double y = 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
        out.x = (int) Math.round(x * WORLD);
        out.y = (int) Math.round(y * WORLD);
    }
}

/* Part of the small stand-in of the AMap map SDK, for running and testing this app here; not the real SDK. */
package com.amap.api.maps;

/**
 * Web Mercator: the world as a unit square, x growing east from longitude -180, y growing south
 * from latitude +85.05. At zoom z the square is 256 * 2^z pixels wide.
 */
final class Mercator {
    static final double MAX_LATITUDE = 85.0511287798;

    private Mercator() {
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return 90.0 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }

    static double worldPixels(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }
}

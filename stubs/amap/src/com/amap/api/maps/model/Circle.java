/* Small stand-in of the AMap SDK class com.amap.api.maps.model.Circle, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.model;

/** A circle kept by the stand-in AMap until AMap.clear(). */
public final class Circle {
    private final LatLng center;
    private final double radius;
    private final int fillColor;
    private final float strokeWidth;

    /** Made by the stand-in AMap.addCircle. */
    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    @Override
    public String toString() {
        return "Circle{center=" + center + ", radius=" + radius + "}";
    }
}

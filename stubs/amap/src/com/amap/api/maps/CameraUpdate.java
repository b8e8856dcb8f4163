/* Small stand-in of the AMap SDK class com.amap.api.maps.CameraUpdate, for running and testing this app here; not the real SDK. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/** A camera change made by CameraUpdateFactory; the stand-in AMap applies it to its camera. */
public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, on a view of width x height pixels. Bounds are fitted inside
     * the view less the padding on each side; the zoom is left unclamped (AMap clamps it).
     */
    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds != null) {
            double west = Mercator.x(bounds.southwest.longitude);
            double east = Mercator.x(bounds.northeast.longitude);
            double north = Mercator.y(bounds.northeast.latitude);
            double south = Mercator.y(bounds.southwest.latitude);
            LatLng centre = new LatLng(Mercator.latitude((north + south) / 2),
                    Mercator.longitude((west + east) / 2));
            double availableWidth = Math.max(1, width - 2 * padding);
            double availableHeight = Math.max(1, height - 2 * padding);
            double zoomX = east > west ? log2(availableWidth / (256.0 * (east - west))) : Double.MAX_VALUE;
            double zoomY = south > north ? log2(availableHeight / (256.0 * (south - north))) : Double.MAX_VALUE;
            return new CameraPosition(centre, (float) Math.min(zoomX, zoomY), current.tilt, current.bearing);
        }
        return new CameraPosition(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.tilt, current.bearing);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}

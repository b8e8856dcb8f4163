/* Small stand-in of the AMap SDK class com.amap.api.maps.model.Polyline, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A line kept by the stand-in AMap until remove() or AMap.clear(). */
public final class Polyline {
    private final List<LatLng> points;
    private final BitmapDescriptor customTexture;
    private final float width;
    private Collection<? super Polyline> owner;

    /** Made by the stand-in AMap.addPolyline; owner is the map's line list, left on remove(). */
    public Polyline(PolylineOptions options, Collection<? super Polyline> owner) {
        this.points = new ArrayList<>(options.points);
        this.customTexture = options.customTexture;
        this.width = options.width;
        this.owner = owner;
    }

    public void remove() {
        if (owner != null) owner.remove(this);
        owner = null;
    }

    @Override
    public String toString() {
        return "Polyline{points=" + points.size() + ", width=" + width + "}";
    }
}

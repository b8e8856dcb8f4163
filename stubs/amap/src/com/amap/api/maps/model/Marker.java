/* Small stand-in of the AMap SDK class com.amap.api.maps.model.Marker, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.model;

import java.util.Collection;

/** A marker kept by the stand-in AMap until remove() or AMap.clear(). */
public final class Marker extends BasePointOverlay {
    private final BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private Collection<? super Marker> owner;
    private boolean removed;

    /** Made by the stand-in AMap.addMarker; owner is the map's marker list, left on remove(). */
    public Marker(MarkerOptions options, Collection<? super Marker> owner) {
        super(options.position);
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.owner = owner;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        if (owner != null) owner.remove(this);
        owner = null;
    }

    @Override
    public String toString() {
        return "Marker{position=" + getPosition() + ", rotateAngle=" + getRotateAngle()
                + ", icon=" + icon + ", removed=" + removed + "}";
    }
}

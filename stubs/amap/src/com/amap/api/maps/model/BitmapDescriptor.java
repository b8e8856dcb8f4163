/* Small stand-in of the AMap SDK class com.amap.api.maps.model.BitmapDescriptor, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.model;

/** An icon or texture for the map; the stand-in keeps only the drawable resource id it was made from. */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=0x" + Integer.toHexString(resourceId) + "}";
    }
}

/* Small stand-in of the AMap SDK class com.amap.api.maps.model.BitmapDescriptorFactory, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** Nothing is drawn here, so the drawable is not decoded; only its id is kept. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

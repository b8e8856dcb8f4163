/* Small stand-in of the AMap SDK class com.amap.api.maps.model.BasePointOverlay, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.model;

/** A map item at one point that can be turned; rotateAngle is in degrees, counter-clockwise. */
public abstract class BasePointOverlay {
    private LatLng position;
    private float rotateAngle;

    protected BasePointOverlay(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }
}

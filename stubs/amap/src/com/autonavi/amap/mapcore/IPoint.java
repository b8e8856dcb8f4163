/* Small stand-in of the AMap SDK class com.autonavi.amap.mapcore.IPoint, for running and testing this app here; not the real SDK. */
package com.autonavi.amap.mapcore;

/** An integer point (fields x, y) in the map's projected coordinates. */
public class IPoint extends android.graphics.Point {
    public IPoint() {
    }
}

/* Small stand-in of the AMap SDK class com.amap.api.services.core.AMapException, for running and testing this app here; not the real SDK. */
package com.amap.api.services.core;

/** Holds the result code that the search callbacks pass on success. */
public class AMapException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int CODE_AMAP_SUCCESS = 1000;
}

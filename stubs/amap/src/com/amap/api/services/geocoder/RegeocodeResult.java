/* Small stand-in of the AMap SDK class com.amap.api.services.geocoder.RegeocodeResult, for running and testing this app here; not the real SDK. */
package com.amap.api.services.geocoder;

/** Only named by GeocodeSearch.OnGeocodeSearchListener; the stand-in never makes one. */
public class RegeocodeResult {
    RegeocodeResult() {
    }
}

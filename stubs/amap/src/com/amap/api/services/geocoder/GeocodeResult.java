/* Small stand-in of the AMap SDK class com.amap.api.services.geocoder.GeocodeResult, for running and testing this app here; not the real SDK. */
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> geocodeAddressList;

    GeocodeResult(List<GeocodeAddress> geocodeAddressList) {
        this.geocodeAddressList = geocodeAddressList;
    }

    /** Best match first; empty when nothing matched. */
    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}

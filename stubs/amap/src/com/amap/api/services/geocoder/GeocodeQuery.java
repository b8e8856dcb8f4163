/* Small stand-in of the AMap SDK class com.amap.api.services.geocoder.GeocodeQuery, for running and testing this app here; not the real SDK. */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    /** city may be empty (anywhere), a city name, a city code or an area code. */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}

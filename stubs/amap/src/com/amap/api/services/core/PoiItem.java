/* Small stand-in of the AMap SDK class com.amap.api.services.core.PoiItem, for running and testing this app here; not the real SDK. */
package com.amap.api.services.core;

/** A place found by PoiSearch (made from a PlaceList entry). */
public class PoiItem {
    private final String title;
    private final String snippet;
    private final LatLonPoint latLonPoint;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String cityCode;
    private final String adCode;
    private final int distance;

    PoiItem(PlaceList.Place place, int distance) {
        this.title = place.name;
        this.snippet = place.address;
        this.latLonPoint = place.point();
        this.provinceName = place.province;
        this.cityName = place.city;
        this.adName = place.district;
        this.cityCode = place.cityCode;
        this.adCode = place.adCode;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    /** The street address, without province, city and district. */
    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    /** Metres from the centre of the search bound, or -1 for a search without a bound. */
    public int getDistance() {
        return distance;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    /** The district name. */
    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    @Override
    public String toString() {
        return title;
    }
}

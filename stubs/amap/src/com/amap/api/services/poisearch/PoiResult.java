/* Small stand-in of the AMap SDK class com.amap.api.services.poisearch.PoiResult, for running and testing this app here; not the real SDK. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** One page of a PoiSearch. */
public class PoiResult {
    private final ArrayList<PoiItem> pois;
    private final int pageCount;

    PoiResult(ArrayList<PoiItem> pois, int pageCount) {
        this.pois = pois;
        this.pageCount = pageCount;
    }

    /** The items of the requested page (empty past the last page). */
    public ArrayList<PoiItem> getPois() {
        return pois;
    }

    /** How many pages all the found items fill at the query's page size. */
    public int getPageCount() {
        return pageCount;
    }
}

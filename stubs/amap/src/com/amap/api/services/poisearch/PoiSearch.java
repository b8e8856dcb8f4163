/* Small stand-in of the AMap SDK class com.amap.api.services.poisearch.PoiSearch, for running and testing this app here; not the real SDK. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Searches PlaceList. A place is found when it contains every word of the keywords (none: any
 * place), its type is one of the '|'-separated categories (none: any type), it is in the city
 * (empty: any) and, with a bound, it lies within the radius. With a bound each item carries its
 * distance from the centre, and a distance-sorted bound orders the nearest first; otherwise the
 * list order is kept and the distance is -1. The result holds the requested page (pages count
 * from 1) and the page count. searchPOIAsyn searches at once and delivers the result with code
 * 1000 from the main Looper.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemSearched(PoiItem item, int errorCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.category = ctgr;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        /** Pages count from 1. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private PoiResult search() {
        List<String> words = PlaceList.tokens(query.query);
        List<String> categories = PlaceList.tokens(query.category);
        final List<PoiItem> found = new ArrayList<>();
        for (PlaceList.Place place : PlaceList.PLACES) {
            if (!place.matchesAll(words) || !place.inCity(query.city)) continue;
            if (!categories.isEmpty() && !categories.contains(place.type)) continue;
            int distance = -1;
            if (bound != null && bound.center != null) {
                distance = place.distanceTo(bound.center);
                if (distance > bound.radiusInMeters) continue;
            }
            found.add(place.toPoiItem(distance));
        }
        if (bound != null && bound.isDistanceSort) {
            found.sort(Comparator.comparingInt(PoiItem::getDistance)); // stable: ties keep list order
        }
        int pageSize = Math.max(1, query.pageSize);
        int pageNum = Math.max(1, query.pageNum);
        int pageCount = (found.size() + pageSize - 1) / pageSize;
        int from = Math.min(found.size(), (pageNum - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        return new PoiResult(new ArrayList<>(found.subList(from, to)), pageCount);
    }
}

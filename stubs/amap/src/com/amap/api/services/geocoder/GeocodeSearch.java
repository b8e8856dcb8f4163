/* Small stand-in of the AMap SDK class com.amap.api.services.geocoder.GeocodeSearch, for running and testing this app here; not the real SDK. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceList;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the point of a name in PlaceList. The words of the name (split at spaces and commas, so
 * "上海市,上海市,浦东新区" is three words) must all occur in a place's name, address, district,
 * city or province. When no place holds them all, the last word is dropped and the rest tried
 * again (a district with no listed place falls back to the city). Results: places whose name is
 * the whole query first, then the others in list order (so the first place of a district or of
 * the city stands for it). getFromLocationNameAsyn searches at once and delivers the result with
 * code 1000 from the main Looper; an unknown name gives an empty list.
 */
public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int errorCode);

        void onGeocodeSearched(GeocodeResult result, int errorCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final GeocodeResult result = new GeocodeResult(find(query));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onGeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    private static List<GeocodeAddress> find(GeocodeQuery query) {
        String name = query.locationName == null ? "" : query.locationName.trim();
        List<String> words = PlaceList.tokens(name);
        List<GeocodeAddress> exact = new ArrayList<>();
        List<GeocodeAddress> others = new ArrayList<>();
        while (!words.isEmpty() && exact.isEmpty() && others.isEmpty()) {
            for (PlaceList.Place place : PlaceList.PLACES) {
                if (!place.inCity(query.city) || !place.matchesAll(words)) continue;
                GeocodeAddress address = new GeocodeAddress(place.point(),
                        place.province + place.district + place.address + place.name);
                (place.name.equals(name) ? exact : others).add(address);
            }
            words = words.subList(0, words.size() - 1);
        }
        exact.addAll(others);
        return exact;
    }
}

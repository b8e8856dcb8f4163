/* Small stand-in of the AMap SDK class com.amap.api.services.route.RouteSearch, for running and testing this app here; not the real SDK. */
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Truck routes without a road network: one path of straight legs from the start through the
 * passed-by points to the target, each leg cut into steps of at most 1000 m, at 50 km/h. The truck
 * settings are kept but change nothing. calculateTruckRouteAsyn computes at once and delivers the
 * result with code 1000 from the main Looper.
 */
public class RouteSearch {
    public interface OnTruckRouteSearchListener {
        void onTruckRouteSearched(TruckRouteRestult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;
        private String plateProvince;
        private String plateNumber;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public String getPlateProvince() {
            return plateProvince;
        }

        public void setPlateProvince(String plateProvince) {
            this.plateProvince = plateProvince;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public void setPlateNumber(String plateNumber) {
            this.plateNumber = plateNumber;
        }
    }

    public static class TruckRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final int truckSize;
        private int truckAxis;
        private float truckLoad;
        private float truckWeight;
        private float truckHeight;
        private float truckWidth;

        public TruckRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints, int truckSize) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.truckSize = truckSize;
        }

        /** Number of axles (an int here, as the app passes one). */
        public int getTruckAxis() {
            return truckAxis;
        }

        public void setTruckAxis(int truckAxis) {
            this.truckAxis = truckAxis;
        }

        /** Rated load, tonnes. */
        public float getTruckLoad() {
            return truckLoad;
        }

        public void setTruckLoad(float truckLoad) {
            this.truckLoad = truckLoad;
        }

        /** Vehicle plus cargo, tonnes. */
        public float getTruckWeight() {
            return truckWeight;
        }

        public void setTruckWeight(float truckWeight) {
            this.truckWeight = truckWeight;
        }

        /** Metres. */
        public float getTruckHeight() {
            return truckHeight;
        }

        public void setTruckHeight(float truckHeight) {
            this.truckHeight = truckHeight;
        }

        /** Metres. */
        public float getTruckWidth() {
            return truckWidth;
        }

        public void setTruckWidth(float truckWidth) {
            this.truckWidth = truckWidth;
        }
    }

    private static final double STEP_METRES = 1000;
    private static final double SPEED_M_PER_S = 50 / 3.6;

    private OnTruckRouteSearchListener truckListener;

    public RouteSearch(Context context) {
    }

    public void setOnTruckRouteSearchListener(OnTruckRouteSearchListener listener) {
        this.truckListener = listener;
    }

    public void calculateTruckRouteAsyn(TruckRouteQuery query) {
        // This stub computes the route at once on the calling thread and only posts the callback
        // to the main Looper, unlike the real SDK, which sends the request to the AMap route
        // service and works in the background.
        final TruckRouteRestult result = route(query);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (truckListener != null) {
                truckListener.onTruckRouteSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /**
     * This stub joins the stops with straight legs and ignores mode, truck size, plate and truck
     * dimensions, unlike the real service, which plans along the road network and takes those
     * truck settings into account.
     */
    private static TruckRouteRestult route(TruckRouteQuery query) {
        LatLonPoint start = query.fromAndTo.from;
        LatLonPoint target = query.fromAndTo.to;
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(start);
        if (query.passedByPoints != null) stops.addAll(query.passedByPoints);
        stops.add(target);
        List<TruckStep> steps = new ArrayList<>();
        for (int leg = 0; leg + 1 < stops.size(); leg++) {
            LatLonPoint a = stops.get(leg);
            LatLonPoint b = stops.get(leg + 1);
            double length = distance(a, b);
            int count = Math.max(1, (int) Math.ceil(length / STEP_METRES));
            for (int i = 0; i < count; i++) {
                List<LatLonPoint> line = new ArrayList<>();
                line.add(between(a, b, (double) i / count));
                line.add(between(a, b, (double) (i + 1) / count));
                float stepLength = (float) (length / count);
                steps.add(new TruckStep(line, stepLength, (float) (stepLength / SPEED_M_PER_S)));
            }
        }
        float total = 0;
        for (TruckStep step : steps) total += step.getDistance();
        TruckPath path = new TruckPath(steps, total, Math.round(total / SPEED_M_PER_S));
        return new TruckRouteRestult(Collections.singletonList(path), start, target);
    }

    private static LatLonPoint between(LatLonPoint a, LatLonPoint b, double t) {
        if (t <= 0) return a;
        if (t >= 1) return b;
        return new LatLonPoint(a.getLatitude() + t * (b.getLatitude() - a.getLatitude()),
                a.getLongitude() + t * (b.getLongitude() - a.getLongitude()));
    }

    /** Great-circle (haversine) distance in metres. */
    private static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}

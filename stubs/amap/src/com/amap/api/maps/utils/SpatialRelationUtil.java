/* Small stand-in of the AMap SDK class com.amap.api.maps.utils.SpatialRelationUtil, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {
    private SpatialRelationUtil() {
    }

    /**
     * The point of the line through points that is closest to point, with the index of the
     * segment it lies on (the index of the segment's first point; a point nearest to a vertex
     * counts on the segment that starts there).
     * Distances are taken on a local flat projection around point (longitude scaled by the cosine
     * of its latitude), which is close enough for route-sized lines.
     *
     * @return null for a null or empty list; (0, points[0]) for a single point
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) return null;
        if (points.size() == 1) return Pair.create(0, points.get(0));
        double scale = Math.cos(Math.toRadians(point.latitude));
        double px = point.longitude * scale;
        double py = point.latitude;
        int bestIndex = 0;
        LatLng best = points.get(0);
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * scale;
            double ay = a.latitude;
            double dx = b.longitude * scale - ax;
            double dy = b.latitude - ay;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            double cx = ax + t * dx;
            double cy = ay + t * dy;
            double distance = (px - cx) * (px - cx) + (py - cy) * (py - cy);
            if (distance < bestDistance || distance == bestDistance && t == 0) {
                bestDistance = distance;
                bestIndex = i;
                best = t == 0 ? a : t == 1 ? b : new LatLng(cy, cx / scale);
            }
        }
        return Pair.create(bestIndex, best);
    }
}

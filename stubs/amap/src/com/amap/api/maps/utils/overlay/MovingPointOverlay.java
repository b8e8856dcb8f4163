/* Small stand-in of the AMap SDK class com.amap.api.maps.utils.overlay.MovingPointOverlay, for running and testing this app here; not the real SDK. */
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a marker along a line at an even speed over the total duration. Every 50 ms of the main
 * Looper's clock it sets the marker's position and heading (rotateAngle, counter-clockwise) and
 * tells the listener the distance left, in metres. stopMove pauses, startSmoothMove goes on from
 * there; setPoints starts again from the first point.
 */
public class MovingPointOverlay {
    public interface MoveListener {
        void move(double distance);
    }

    private static final long FRAME_MS = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::onFrame;
    private BasePointOverlay overlay;
    private MoveListener moveListener;
    private List<LatLng> points = new ArrayList<>();
    private double[] distanceTo = new double[0];
    private long totalDurationMs;
    private long elapsedMs;
    private long runningSince = -1;

    public MovingPointOverlay(AMap map, BasePointOverlay overlay) {
        this.overlay = overlay;
    }

    public void setPoints(List<LatLng> points) {
        stopMove();
        this.points = points != null ? new ArrayList<>(points) : new ArrayList<>();
        distanceTo = new double[this.points.size()];
        for (int i = 1; i < this.points.size(); i++) {
            distanceTo[i] = distanceTo[i - 1]
                    + AMapUtils.calculateLineDistance(this.points.get(i - 1), this.points.get(i));
        }
        elapsedMs = 0;
        if (!this.points.isEmpty()) placeAt(0);
    }

    /** In seconds. */
    public void setTotalDuration(int seconds) {
        this.totalDurationMs = Math.max(0, seconds) * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        this.moveListener = listener;
    }

    public void startSmoothMove() {
        if (points.isEmpty() || runningSince >= 0) return;
        runningSince = SystemClock.uptimeMillis();
        handler.post(frame);
    }

    public void stopMove() {
        if (runningSince >= 0) {
            elapsedMs += SystemClock.uptimeMillis() - runningSince;
            runningSince = -1;
        }
        handler.removeCallbacks(frame);
    }

    public void destroy() {
        stopMove();
        moveListener = null;
        overlay = null;
        points = new ArrayList<>();
        distanceTo = new double[0];
    }

    private void onFrame() {
        if (runningSince < 0) return;
        long elapsed = elapsedMs + SystemClock.uptimeMillis() - runningSince;
        double fraction = totalDurationMs <= 0 ? 1 : Math.min(1, (double) elapsed / totalDurationMs);
        double total = distanceTo[distanceTo.length - 1];
        placeAt(fraction * total);
        if (moveListener != null) moveListener.move(total - fraction * total);
        if (fraction < 1) {
            handler.postDelayed(frame, FRAME_MS);
        } else {
            elapsedMs = totalDurationMs;
            runningSince = -1;
        }
    }

    /** Puts the marker the given number of metres along the line, facing along its segment. */
    private void placeAt(double metres) {
        if (overlay == null) return;
        int last = points.size() - 1;
        int i = 0;
        while (i < last - 1 && distanceTo[i + 1] < metres) i++;
        if (last == 0) {
            overlay.setPosition(points.get(0));
            return;
        }
        LatLng a = points.get(i);
        LatLng b = points.get(i + 1);
        double length = distanceTo[i + 1] - distanceTo[i];
        double t = length <= 0 ? 1 : Math.max(0, Math.min(1, (metres - distanceTo[i]) / length));
        overlay.setPosition(new LatLng(a.latitude + t * (b.latitude - a.latitude),
                a.longitude + t * (b.longitude - a.longitude)));
        if (length > 0) {
            double east = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
            double north = b.latitude - a.latitude;
            double heading = Math.toDegrees(Math.atan2(east, north)); // clockwise from north
            overlay.setRotateAngle((float) ((360 - heading) % 360));
        }
    }
}

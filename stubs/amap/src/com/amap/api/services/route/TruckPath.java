/* Small stand-in of the AMap SDK class com.amap.api.services.route.TruckPath, for running and testing this app here; not the real SDK. */
package com.amap.api.services.route;

import java.util.List;

public class TruckPath {
    private final List<TruckStep> steps;
    private final float distance;
    private final long duration;

    TruckPath(List<TruckStep> steps, float distance, long duration) {
        this.steps = steps;
        this.distance = distance;
        this.duration = duration;
    }

    public List<TruckStep> getSteps() {
        return steps;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}

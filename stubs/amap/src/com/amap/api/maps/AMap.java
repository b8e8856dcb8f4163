/* Small stand-in of the AMap SDK class com.amap.api.maps.AMap, for running and testing this app here; not the real SDK. */
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a TextureMapView, without drawing: it keeps the camera, the markers, lines and
 * circles, and the settings, and reports camera moves, touches and the device position to the
 * listeners. All of it runs on the main thread; later work is posted to the main Looper.
 *
 * Camera: starts at (39.909187, 116.397451), zoom 10; zoom stays within the min/max zoom level
 * (3..20 by default). moveCamera reports onCameraChange then onCameraChangeFinish at once;
 * animateCamera sets the camera and reports onCameraChange at once and onCameraChangeFinish from
 * the main Looper (a newer animation replaces a pending one). A drag on the view moves the camera:
 * onCameraChange on each move, onCameraChangeFinish when the finger lifts.
 *
 * My location: while enabled (and the view not paused or destroyed) the map reads
 * LocationManager.getLastKnownLocation of the GPS and the network provider (the newer one wins)
 * right away and then every MyLocationStyle interval, on the main Looper; each time there is a
 * position it may move the camera (see MyLocationStyle) and passes a copy to
 * OnMyLocationChangeListener. Without a position nothing is reported.
 */
public class AMap {
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private static final float DEFAULT_MIN_ZOOM = 3f;
    private static final float DEFAULT_MAX_ZOOM = 20f;
    private static final String STATE_KEY = "com.amap.api.maps.AMap.camera";

    private final TextureMapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();

    private CameraPosition camera = new CameraPosition(new LatLng(39.909187, 116.397451), 10f, 0f, 0f);
    private float minZoom = DEFAULT_MIN_ZOOM;
    private float maxZoom = DEFAULT_MAX_ZOOM;
    private boolean trafficEnabled;

    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private Runnable pendingCameraFinish;

    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean cameraMovedToLocation;
    private boolean paused;
    private boolean destroyed;
    private final Runnable locationTick = this::readMyLocation;

    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera, viewWidth(), viewHeight()), false);
    }

    public void animateCamera(CameraUpdate update) {
        setCamera(update.apply(camera, viewWidth(), viewHeight()), true);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = clamp(zoom, DEFAULT_MIN_ZOOM, DEFAULT_MAX_ZOOM);
        if (maxZoom < minZoom) maxZoom = minZoom;
        camera = clampZoom(camera);
    }

    public void resetMinMaxZoomPreference() {
        minZoom = DEFAULT_MIN_ZOOM;
        maxZoom = DEFAULT_MAX_ZOOM;
    }

    private void setCamera(CameraPosition next, boolean animated) {
        camera = clampZoom(next);
        if (pendingCameraFinish != null) {
            mainHandler.removeCallbacks(pendingCameraFinish);
            pendingCameraFinish = null;
        }
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
        if (animated) {
            pendingCameraFinish = () -> {
                pendingCameraFinish = null;
                if (cameraChangeListener != null) cameraChangeListener.onCameraChangeFinish(camera);
            };
            mainHandler.post(pendingCameraFinish);
        } else if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    private CameraPosition clampZoom(CameraPosition p) {
        float zoom = clamp(p.zoom, minZoom, maxZoom);
        double latitude = clamp(p.target.latitude, -Mercator.MAX_LATITUDE, Mercator.MAX_LATITUDE);
        if (zoom == p.zoom && latitude == p.target.latitude) return p;
        return new CameraPosition(new LatLng(latitude, p.target.longitude), zoom, p.tilt, p.bearing);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    private int viewWidth() {
        if (view.getWidth() > 0) return view.getWidth();
        return displayMetrics().widthPixels;
    }

    private int viewHeight() {
        if (view.getHeight() > 0) return view.getHeight();
        return displayMetrics().heightPixels;
    }

    private DisplayMetrics displayMetrics() {
        return view.getContext().getResources().getDisplayMetrics();
    }

    // ---- touch ----

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        this.mapTouchListener = listener;
    }

    /** Called by the view for each touch event: tells the listener, and a one-finger drag pans. */
    boolean onViewTouch(MotionEvent event) {
        if (mapTouchListener != null) mapTouchListener.onTouch(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                float dy = event.getY() - lastTouchY;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                if (dx != 0 || dy != 0) {
                    dragging = true;
                    panBy(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(camera);
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** The map follows the finger: the centre moves by the opposite of the finger's move. */
    private void panBy(float dx, float dy) {
        double world = Mercator.worldPixels(camera.zoom);
        double x = Mercator.x(camera.target.longitude) - dx / world;
        double y = Mercator.y(camera.target.latitude) - dy / world;
        x = x - Math.floor(x);
        y = clamp(y, 0.0, 1.0);
        camera = clampZoom(new CameraPosition(new LatLng(Mercator.latitude(y), Mercator.longitude(x)),
                camera.zoom, camera.tilt, camera.bearing));
        if (pendingCameraFinish != null) {
            mainHandler.removeCallbacks(pendingCameraFinish);
            pendingCameraFinish = null;
        }
        if (cameraChangeListener != null) cameraChangeListener.onCameraChange(camera);
    }

    // ---- overlays ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    /** Removes every marker, line and circle. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) marker.remove();
        for (Polyline polyline : new ArrayList<>(polylines)) polyline.remove();
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    // ---- my location ----

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) return;
        myLocationEnabled = enabled;
        cameraMovedToLocation = false;
        restartMyLocation();
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style != null ? style : new MyLocationStyle();
        restartMyLocation();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    private void restartMyLocation() {
        mainHandler.removeCallbacks(locationTick);
        if (myLocationEnabled && !paused && !destroyed) mainHandler.post(locationTick);
    }

    private void readMyLocation() {
        if (!myLocationEnabled || paused || destroyed) return;
        Location fix = lastKnownLocation();
        if (fix != null) {
            int type = myLocationStyle.getMyLocationType();
            boolean follow = type == 2 || type == 3 || type == 4;
            if (follow || (type == MyLocationStyle.LOCATION_TYPE_LOCATE && !cameraMovedToLocation)) {
                cameraMovedToLocation = true;
                setCamera(new CameraPosition(new LatLng(fix.getLatitude(), fix.getLongitude()),
                        camera.zoom, camera.tilt, camera.bearing), true);
            }
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(new Location(fix));
            }
        }
        // the listener may have switched the layer off or changed the style
        if (myLocationEnabled && !paused && !destroyed) {
            mainHandler.removeCallbacks(locationTick);
            mainHandler.postDelayed(locationTick, Math.max(1000L, myLocationStyle.getInterval()));
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager =
                (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
        Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        if (gps == null) return network;
        if (network == null) return gps;
        return network.getTime() > gps.getTime() ? network : gps;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    // ---- view lifecycle, forwarded by TextureMapView ----

    void onCreate(Bundle savedState) {
        double[] saved = savedState != null ? savedState.getDoubleArray(STATE_KEY) : null;
        if (saved != null && saved.length == 5) {
            camera = clampZoom(new CameraPosition(new LatLng(saved[0], saved[1]),
                    (float) saved[2], (float) saved[3], (float) saved[4]));
        }
    }

    void onResume() {
        paused = false;
        restartMyLocation();
    }

    void onPause() {
        paused = true;
        mainHandler.removeCallbacks(locationTick);
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putDoubleArray(STATE_KEY, new double[]{camera.target.latitude,
                camera.target.longitude, camera.zoom, camera.tilt, camera.bearing});
    }

    void onDestroy() {
        destroyed = true;
        mainHandler.removeCallbacks(locationTick);
        if (pendingCameraFinish != null) {
            mainHandler.removeCallbacks(pendingCameraFinish);
            pendingCameraFinish = null;
        }
    }
}

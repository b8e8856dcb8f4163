/* Small stand-in of the AMap SDK class com.amap.api.maps.TextureMapView, for running and testing this app here; not the real SDK. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A plain FrameLayout that draws no map. It owns one AMap, forwards its lifecycle calls to it
 * (onPause stops and onResume restarts the "my location" reports) and hands touches to it.
 */
public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera saved by onSaveInstanceState, if any. */
    public void onCreate(Bundle savedInstanceState) {
        map.onCreate(savedInstanceState);
    }

    public void onResume() {
        map.onResume();
    }

    public void onPause() {
        map.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        map.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onViewTouch(event);
    }
}

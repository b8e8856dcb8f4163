/*
 * Draws a truck route on an AMap and frames it. addToMap adds one polyline per step plus the two
 * end markers, keeping every map object it creates so that removeFromMap can take them all off
 * again. zoomToSpan only moves the camera and can be called before or after drawing.
 */
package com.brarimex.cargo.address.maps

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.TruckPath
import com.brarimex.cargo.address.R

/**
 * Draws a truck path: one line per step of the path, and markers at the start and the end.
 * The through points only widen the span.
 */
class TruckRouteColorfulOverLay(
    context: Context,
    private val aMap: AMap,
    private val path: TruckPath,
    private val start: LatLonPoint,
    private val target: LatLonPoint,
    private val throughPoints: List<LatLonPoint>?
) {
    /**
     * Every object added by addToMap is held here for removeFromMap. Calling addToMap again
     * without a removal stacks duplicate lines and markers, all of which are still tracked here.
     */
    private val markers = ArrayList<Marker>()
    private val polylines = ArrayList<Polyline>()
    /**
     * Read only inside addToMap, so a change made after drawing shows only once the route is
     * removed and drawn again.
     */
    private var isColorfulline = true

    fun setIsColorfulline(colorful: Boolean) {
        isColorfulline = colorful
    }

    fun addToMap() {
        // The points of each step's polyline become one line of fixed width 18, with gradient use
        // taken from isColorfulline.
        for (step in path.steps) {
            polylines.add(
                aMap.addPolyline(
                    PolylineOptions()
                        .addAll(step.polyline.map { it.toLatLng() })
                        .useGradient(isColorfulline)
                        .width(18f)
                )
            )
        }
        markers.add(aMap.addMarker(MarkerOptions().position(start.toLatLng())
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start))))
        markers.add(aMap.addMarker(MarkerOptions().position(target.toLatLng())
            .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end))))
    }

    /**
     * Objects are removed from the map before the lists are cleared, so a second call finds
     * nothing and does nothing.
     */
    fun removeFromMap() {
        markers.forEach { it.remove() }
        polylines.forEach { it.remove() }
        markers.clear()
        polylines.clear()
    }

    /**
     * Moves the camera so the whole path shows.
     */
    fun zoomToSpan() {
        // The bounds cover both ends, any through points and every step point; when throughPoints
        // is null only the path counts. animateCamera then fits these bounds with a padding of
        // 100.
        val builder = LatLngBounds.Builder()
        builder.include(start.toLatLng())
        builder.include(target.toLatLng())
        throughPoints?.forEach { builder.include(it.toLatLng()) }
        path.steps.forEach { step -> step.polyline.forEach { builder.include(it.toLatLng()) } }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
    }
}

package com.brarimex.cargo.address.mrgs

import android.location.Location
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

/**
 * Conversions between the device fix, the map LatLng and the search LatLonPoint.
 */
fun Location.getLatLng() = LatLng(latitude, longitude)

fun LatLng.toLatLngPoint() = LatLonPoint(latitude, longitude)

fun LatLonPoint.toLatLon() = LatLng(latitude, longitude)

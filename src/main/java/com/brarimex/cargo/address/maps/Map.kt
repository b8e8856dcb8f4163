/*
 * Converts between AMap's LatLng and LatLonPoint, copying latitude and longitude unchanged.
 */
package com.brarimex.cargo.address.maps

import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint

fun LatLng.toLatLngPoint() = LatLonPoint(
    this.latitude,
    this.longitude
)

fun LatLonPoint.toLatLng() = LatLng(
    this.latitude,
    this.longitude
)

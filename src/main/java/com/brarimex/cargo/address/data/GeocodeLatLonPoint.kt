/*
 * Pairs an integer result code with a LatLonPoint that may be null.
 */
package com.brarimex.cargo.address.data

import com.amap.api.services.core.LatLonPoint

data class GeocodeLatLonPoint(
    val code: Int,
    val point: LatLonPoint?
)

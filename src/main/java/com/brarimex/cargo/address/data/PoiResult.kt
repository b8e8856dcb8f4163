/*
 * Holds one point's map coordinate plus optional city and area codes.
 */
package com.brarimex.cargo.address.data

import com.amap.api.services.core.LatLonPoint

data class PoiResult(
        val latLonPoint: LatLonPoint,
        val cityCode: String?,
        val adCode: String?
)

/*
 * Pairs an AMap GeocodeResult that may be null with an integer result code.
 */
package com.brarimex.cargo.address.data

import com.amap.api.services.geocoder.GeocodeResult

data class GeocodeSearchData(
    val result: GeocodeResult?,
    val code: Int
)

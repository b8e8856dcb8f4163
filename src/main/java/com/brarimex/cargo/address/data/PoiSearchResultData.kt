/*
 * Pairs a nullable AMap POI search result with its integer code.
 */
package com.brarimex.cargo.address.data

import com.amap.api.services.poisearch.PoiResult

data class PoiSearchResultData(val result: PoiResult?, val code: Int)

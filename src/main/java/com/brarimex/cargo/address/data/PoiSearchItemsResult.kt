/*
 * Carries a search result code and optional POI items; by default a result refreshes and is not
 * the final load.
 */
package com.brarimex.cargo.address.data

import com.amap.api.services.core.PoiItem
import java.util.ArrayList

data class PoiSearchItemsResult(
        val code: Int,
        val poiItems: ArrayList<PoiItem>?,
        val refresh: Boolean = true,
        val loadEnd: Boolean = false)

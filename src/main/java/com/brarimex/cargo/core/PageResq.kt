/*
 * Gson-mapped paging request: page number, page size and an optional single sort order.
 */
package com.brarimex.cargo.core

import com.google.gson.annotations.SerializedName

data class PageResq(
    @SerializedName("current")
    val current: Int,
    @SerializedName("size")
    val size: Int,
    @SerializedName("orders")
    val orders: OrderResq?,
)

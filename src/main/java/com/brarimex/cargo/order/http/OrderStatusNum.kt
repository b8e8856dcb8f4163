/*
 * Gson fills six integer counts from the JSON object keys "1" through "6", one property per key.
 */
package com.brarimex.cargo.order.http

import com.google.gson.annotations.SerializedName

data class OrderStatusNum(
    @SerializedName("1")
    val os1: Int,
    @SerializedName("2")
    val os2: Int,
    @SerializedName("3")
    val os3: Int,
    @SerializedName("4")
    val os4: Int,
    @SerializedName("5")
    val os5: Int,
    @SerializedName("6")
    val os6: Int
)

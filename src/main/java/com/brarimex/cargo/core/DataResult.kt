/*
 * Gson-mapped response envelope; success() compares code with DATA_OK, which is also its default.
 */
package com.brarimex.cargo.core

import com.google.gson.annotations.SerializedName

data class DataResult<T>(
    @SerializedName("data")
    val data: T? = null,
    @SerializedName("code")
    val code: String = DATA_OK,
    @SerializedName("msg")
    val msg: String? = null
) {
    fun success() = code == DATA_OK
}

/*
 * Gson model holding a customer service mobile number that may be null.
 */
package com.brarimex.cargo.comm.model

import com.google.gson.annotations.SerializedName

data class BaseInfo(
        @SerializedName("customerServiceMobile")
        val customerServiceMobile: String?
)

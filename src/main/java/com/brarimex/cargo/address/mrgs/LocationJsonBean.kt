package com.brarimex.cargo.address.mrgs

import com.google.gson.annotations.SerializedName

/**
 * One node of the province -> city -> district tree; a null list marks the last level.
 */
data class LocationJsonBean(
    @SerializedName("name")
    val name: String,
    @SerializedName("list")
    val list: List<LocationJsonBean>?
)

/*
 * Describes one saved address as a Gson-serialized request body, including its coordinates,
 * default flag and city or area codes.
 */
package com.brarimex.cargo.address.http

import com.google.gson.annotations.SerializedName

/**
 * JSON keys differ from some property names: company goes out as companyName, address as
 * addressArea and detailAddress as address, so a renamed property keeps its key.
 */
data class LocationBody (
        @SerializedName("id")
        val id: String?,
        @SerializedName("userId")
        val userId: String?,
        @SerializedName("companyName")
        val company: String,
        @SerializedName("contacts")
        val contacts: String,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("addressArea")
        val address: String,
        @SerializedName("address")
        val detailAddress: String?,
        @SerializedName("latitude")
        val latitude: Double?,
        @SerializedName("longitude")
        val longitude: Double?,
        @SerializedName("defaultAddr")
        val defaultAddr: Int,
        @SerializedName("citycode")
        val cityCode: String?,
        @SerializedName("adcode")
        val adCode: String?,
)

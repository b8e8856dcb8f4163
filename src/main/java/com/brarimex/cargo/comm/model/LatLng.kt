/*
 * Holds a latitude/longitude pair that Gson fills from JSON fields of the same names and that can
 * be sent through an Android Parcel. writeToParcel writes the two doubles in field order, and
 * CREATOR reads them back in that same order.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LatLng(
    @SerializedName("latitude")
    val latitude: Double, 
    @SerializedName("longitude")
    val longitude: Double) : Parcelable {

    constructor() : this(0.0, 0.0)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    companion object CREATOR : Parcelable.Creator<LatLng> {
        override fun createFromParcel(parcel: Parcel): LatLng {
            // Kotlin evaluates arguments left to right, so the first double read becomes latitude,
            // which matches the write order.
            return LatLng(parcel.readDouble(), parcel.readDouble())
        }

        override fun newArray(size: Int): Array<LatLng?> {
            return arrayOfNulls(size)
        }
    }


}

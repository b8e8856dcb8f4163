/*
 * Holds a street's name, code and full name read by Gson from matching JSON keys, and implements
 * Parcelable so it can pass between Android components.
 */
package com.brarimex.cargo.address.http

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LatLngStreetCodeResp(
        @SerializedName("streetName")
        val streetName: String?,
        @SerializedName("streetCode")
        val streetCode: String?,
        @SerializedName("fullName")
        val fullName: String?): Parcelable {


    /**
     * Writes the three strings in declaration order; createFromParcel reads them back in this same
     * order, so reordering either side shifts the fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streetName)
        parcel.writeString(streetCode)
        parcel.writeString(fullName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LatLngStreetCodeResp> {
        override fun createFromParcel(parcel: Parcel): LatLngStreetCodeResp {
            return LatLngStreetCodeResp(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<LatLngStreetCodeResp?> {
            return arrayOfNulls(size)
        }
    }
}

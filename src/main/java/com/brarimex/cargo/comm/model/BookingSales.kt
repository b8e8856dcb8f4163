/*
 * Carries a record of seven strings that Gson maps from JSON keys and that can be written to a
 * Parcel. writeToParcel writes the fields in declaration order, and Creator reads them back in
 * that same order. BookingResp relies on this to embed BookingSales inline in its own parcel.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookingSales(
    @SerializedName("id")
    val id: String,
    @SerializedName("productType")
    val productType: String,
    @SerializedName("locationId")
    val locationId: String,
    @SerializedName("dept")
    val dept: String,
    @SerializedName("contact")
    val contact: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("email")
    val email: String?,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(productType)
        parcel.writeString(locationId)
        parcel.writeString(dept)
        parcel.writeString(contact)
        parcel.writeString(name)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BookingSales> {
        override fun createFromParcel(parcel: Parcel): BookingSales {
            // The positional arguments follow the write order. id, productType, locationId, dept
            // and name use !! and throw if they read as null, while contact and email may stay
            // null.
            return BookingSales(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BookingSales?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field for Android's Parcelable lookup. BookingResp also
         * calls it directly to read its nested sales object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BookingSales> = Creator()
    }
}

/*
 * Carries a truck quote between screens as a Parcelable, which is how TruckQuoteInfoAct receives
 * it through an intent extra. writeToParcel and the Creator must keep the same field order and
 * types, or every following value is read shifted.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A truck quote: the price of the trip and its surcharges, kept by the server under snapshootId
 * for the order submitted from it.
 */
data class TruckQuotation(
        @SerializedName("snapshootId") val snapshootId: String?,
        @SerializedName("service") val service: String?,
        @SerializedName("basicPrice") val basicPrice: Double,
        @SerializedName("vat") val vat: String?,
        @SerializedName("totalPrice") val totalPrice: Double,
        @SerializedName("validityDate") val validityDate: String?,
        @SerializedName("unit") val unit: String?,
        @SerializedName("surchargeResultList") val surchargeResultList: List<SurchargeData>?
) : Parcelable {

    /**
     * 0: the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * Nullable strings are written as they are; Parcel keeps a null, so it reads back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(snapshootId)
        writeString(service)
        writeDouble(basicPrice)
        writeString(vat)
        writeDouble(totalPrice)
        writeString(validityDate)
        writeString(unit)
        // A null surcharge list is written as a marker that createTypedArrayList reads back as
        // null; each element is written through SurchargeData's own writeToParcel.
        writeTypedList(surchargeResultList)
    }

    class Creator : Parcelable.Creator<TruckQuotation> {
        /**
         * The arguments follow the write order: two strings, a double, a string, a double, two
         * strings, then the list.
         */
        override fun createFromParcel(source: Parcel): TruckQuotation = TruckQuotation(
                source.readString(),
                source.readString(),
                source.readDouble(),
                source.readString(),
                source.readDouble(),
                source.readString(),
                source.readString(),
                source.createTypedArrayList(SurchargeData.CREATOR)
        )

        override fun newArray(size: Int): Array<TruckQuotation?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TruckQuotation> = Creator()
    }
}

/*
 * Carries one location search result (ids, optional coordinates, code, names and type) as a
 * Parcelable, so it can be passed in an Intent or Bundle. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order.
 */
package com.brarimex.cargo.app.ui.inquiry.http

import android.os.Parcel
import android.os.Parcelable

data class WharfSearchResp(
    val id: String,
    val parentLocationId: String?,
    val latitude: Double?,
    val longitude: Double?,
    val locationCode: String,
    val locationName: String?,
    val locationEnName: String?,
    val locationType: String
) : Parcelable {

    /**
     * The field order here is the parcel format, so adding or reordering a field needs the same
     * change in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(parentLocationId)
        // Nullable doubles are written as a presence flag followed by the value
        if (latitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        } else {
            parcel.writeInt(0)
        }
        if (longitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(locationCode)
        parcel.writeString(locationName)
        parcel.writeString(locationEnName)
        parcel.writeString(locationType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WharfSearchResp> {
        /**
         * Reads mirror the write order, and the int flag before each coordinate decides whether a
         * double follows. The !! reads rely on those strings having been written non-null.
         */
        override fun createFromParcel(parcel: Parcel): WharfSearchResp {
            return WharfSearchResp(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WharfSearchResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WharfSearchResp> = Creator()
    }
}

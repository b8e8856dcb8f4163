/*
 * Carries the direction and street code for the truck location list screen, written to a Parcel so
 * it can travel as an intent extra.
 */
package com.brarimex.cargo.app.ui.inquiry.wharf

import android.os.Parcel
import android.os.Parcelable

data class TruckLocationListRequest(val direction: String, val streetCode: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TruckLocationListRequest> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match read order in createFromParcel: direction first, then streetCode.
        parcel.writeString(direction)
        parcel.writeString(streetCode)
    }

    class Creator : Parcelable.Creator<TruckLocationListRequest> {
        override fun createFromParcel(parcel: Parcel): TruckLocationListRequest {
            // Reads the two strings in the order writeToParcel wrote them, and the !! relies on
            // both having been written from non-null properties.
            return TruckLocationListRequest(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TruckLocationListRequest?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds a timestamp with its day and hour text and lets Android pass it between components as a
 * Parcelable. The parcel constructor must read the fields in the order writeToParcel writes them.
 */
package com.brarimex.cargo.app.ui.inquiry.data

import android.os.Parcel
import android.os.Parcelable

data class TimePointerFmt(
    val time: Long,
    val dayOfFmt: String,
    val hourOfFmt: String,
) : Parcelable {
    /**
     * The read order is long, then string, then string. This matches writeToParcel, and a mismatch
     * would shift every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        parcel.writeString(dayOfFmt)
        parcel.writeString(hourOfFmt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable contract looks up this companion, named CREATOR, to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TimePointerFmt> {
        override fun createFromParcel(parcel: Parcel): TimePointerFmt {
            return TimePointerFmt(parcel)
        }

        override fun newArray(size: Int): Array<TimePointerFmt?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Models a port name and ID that Gson reads from the "name" and "portID" keys and that Android can
 * pass as a Parcelable. Both fields are nullable.
 */
package com.brarimex.cargo.app.ui.inquiry.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TruckPort(
    @SerializedName("name")
    val name: String?,
    @SerializedName("portID")
    val portId: String?
) : Parcelable {
    /**
     * Both reads accept null, so a port missing either field survives the round trip unchanged.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(portId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TruckPort> {
        override fun createFromParcel(parcel: Parcel): TruckPort {
            return TruckPort(parcel)
        }

        override fun newArray(size: Int): Array<TruckPort?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Models a container type that Gson fills from JSON and that Android can pass between components
 * as a Parcelable. Its text form is only its name.
 */
package com.brarimex.cargo.app.ui.inquiry.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TruckContainer(
    @SerializedName("name") val name: String,
    @SerializedName("containerID") val containerID: String,
    @SerializedName("value") val value: String?,
) : Parcelable {
    /**
     * name and containerID are asserted non-null with !!, so a parcel holding a null for either
     * throws. value is read as it is and may be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()
    )


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(containerID)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any string conversion, including string templates, yields only the name. The ID and value
     * are left out.
     */
    override fun toString(): String {
        return name
    }

    companion object CREATOR : Parcelable.Creator<TruckContainer> {
        override fun createFromParcel(parcel: Parcel): TruckContainer {
            return TruckContainer(parcel)
        }

        override fun newArray(size: Int): Array<TruckContainer?> {
            return arrayOfNulls(size)
        }
    }

}

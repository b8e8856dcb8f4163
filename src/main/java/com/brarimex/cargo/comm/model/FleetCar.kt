/*
 * Represents a vehicle record that Gson fills from JSON: an id, fleetId, province and number
 * strings, and seven nullable numeric fields. writeToParcel writes the four strings first, then
 * each number behind a flag. Creator reads everything back in exactly that sequence. If one write
 * or read is added, dropped or reordered, every later value is read from the wrong position.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FleetCar(
        @SerializedName("id") val id: String,
        @SerializedName("fleetId") val fleetId: String?,
        @SerializedName("province") val province: String?,
        @SerializedName("number") val number: String?,
        @SerializedName("size") val size: Int?,
        @SerializedName("height") val height: Float?,
        @SerializedName("width") val width: Float?,
        @SerializedName("carLoad") val carLoad: Float?,
        @SerializedName("weight") val weight: Float?,
        @SerializedName("axis") val axis: Int?,
        @SerializedName("cartype") val cartype: Int?
) : Parcelable {

    override fun describeContents() = 0

    // Each nullable number is preceded by a presence flag (1 = value follows, 0 = null).
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(fleetId)
        writeString(province)
        writeString(number)
        // The smart cast on the val lets writeInt take a non-null Int. For example, size = 12
        // writes 1 then 12, while null writes only 0, so absent fields take fewer slots.
        if (size != null) {
            writeInt(1)
            writeInt(size)
        } else {
            writeInt(0)
        }
        // height is a Float, so the value after the flag uses writeFloat, and the reader must call
        // readFloat at the matching position.
        if (height != null) {
            writeInt(1)
            writeFloat(height)
        } else {
            writeInt(0)
        }
        if (width != null) {
            writeInt(1)
            writeFloat(width)
        } else {
            writeInt(0)
        }
        if (carLoad != null) {
            writeInt(1)
            writeFloat(carLoad)
        } else {
            writeInt(0)
        }
        // weight follows carLoad here and in Creator, and both are Floats, so swapping them would
        // exchange the values silently.
        if (weight != null) {
            writeInt(1)
            writeFloat(weight)
        } else {
            writeInt(0)
        }
        if (axis != null) {
            writeInt(1)
            writeInt(axis)
        } else {
            writeInt(0)
        }
        if (cartype != null) {
            writeInt(1)
            writeInt(cartype)
        } else {
            writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<FleetCar> {
        /**
         * Kotlin evaluates arguments left to right, so each flag is read just before its value.
         * Any nonzero flag counts as present. For example, the sequence 0, 1, 2.5f gives size =
         * null and height = 2.5.
         */
        override fun createFromParcel(source: Parcel): FleetCar = FleetCar(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readFloat() else null,
                if (source.readInt() != 0) source.readFloat() else null,
                if (source.readInt() != 0) source.readFloat() else null,
                if (source.readInt() != 0) source.readFloat() else null,
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null
        )

        /**
         * Returns an array of nulls that the caller fills in.
         */
        override fun newArray(size: Int): Array<FleetCar?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FleetCar> = Creator()
    }
}

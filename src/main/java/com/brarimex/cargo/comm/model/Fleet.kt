/*
 * Holds a fleet record that Gson fills from JSON, and carries it through Parcels. Four strings are
 * written and read in field order, and only id must be non-null.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Fleet(
        @SerializedName("id") val id: String,
        @SerializedName("name") val name: String?,
        @SerializedName("contacts") val contacts: String?,
        @SerializedName("phone") val phone: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // The reader asserts id with !!, so a null id in a parcel fails during unparceling.
        writeString(id)
        writeString(name)
        writeString(contacts)
        writeString(phone)
    }

    class Creator : Parcelable.Creator<Fleet> {
        /**
         * Reads in the same order that writeToParcel wrote, one string per field.
         */
        override fun createFromParcel(source: Parcel): Fleet = Fleet(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int): Array<Fleet?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Fleet> = Creator()
    }
}

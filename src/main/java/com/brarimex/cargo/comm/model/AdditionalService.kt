/*
 * Models a selectable service option: Gson fills id and name from JSON, and checked is a local
 * flag that defaults to true. Because it implements CharSequence backed by name, it can be passed
 * wherever text is expected. It is Parcelable so it can travel in a Bundle, with a hand-written
 * write and read order.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdditionalService(
        @SerializedName("id")
        val id: String,
        @SerializedName("name")
        val name: String,
        var checked: Boolean = true
) : Parcelable, CharSequence {

    /**
     * Computed once at construction; since name is a val it stays correct.
     */
    override val length = name.length

    /**
     * A new char array is built on each call; it behaves like name[index] and throws for an index
     * out of range.
     */
    override fun get(index: Int) = name.toCharArray()[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = name.subSequence(startIndex, endIndex)

    override fun toString() = name

    override fun describeContents() = 0

    /**
     * The field order id, name, then checked as 1 or 0 must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(if (checked) 1 else 0)
    }

    /**
     * Equality includes checked, so the same service toggled differently is not equal, and it
     * agrees with hashCode below.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AdditionalService) {
            if (id == other.id
                    && name == other.name
                    && checked == other.checked) return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + if (checked) 1 else 0
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdditionalService> {
            override fun createFromParcel(source: Parcel): AdditionalService = AdditionalService(
                    source.readString()!!,
                    source.readString()!!,
                    source.readInt() != 0
            )

            override fun newArray(size: Int): Array<AdditionalService?> = arrayOfNulls(size)
        }
    }
}

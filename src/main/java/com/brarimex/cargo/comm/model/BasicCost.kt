/*
 * Models one cost entry parsed by Gson and made Parcelable so it can be passed between components.
 * Amount and currency are non-null strings, while costUnit and name may be null.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BasicCost(
        @SerializedName("costUnit")
        val costUnit: String?,
        @SerializedName("amount")
        val amount: String,
        @SerializedName("name")
        val name: String?,
        @SerializedName("currency")
        val currency: String
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The write order costUnit, amount, name, currency must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(costUnit)
        parcel.writeString(amount)
        parcel.writeString(name)
        parcel.writeString(currency)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BasicCost> {
            // The !! on the second and fourth reads makes a parcel holding null for amount or
            // currency throw instead of building the object.
            override fun createFromParcel(source: Parcel): BasicCost = BasicCost(
                    source.readString(),
                    source.readString()!!,
                    source.readString(),
                    source.readString()!!
            )

            override fun newArray(size: Int): Array<BasicCost?> = arrayOfNulls(size)
        }
    }
}

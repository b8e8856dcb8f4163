/*
 * Holds an address record mapped from JSON by Gson: contact details, address text, coordinates,
 * timestamps, area codes and an arrival flag. It can be passed through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must stay in lock step. Each field goes in constructor order, and each
 * nullable number or Boolean is preceded by an int marker, 1 when a value follows and 0 when it is
 * null. defaultAddr is the only mutable field.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LocationResp(
    @SerializedName("id")
    val id: String?, 
    @SerializedName("companyName")
    val company: String?,
    @SerializedName("contacts")
    val contacts: String?, 
    @SerializedName("phone")
    val phone: String?, 
    @SerializedName("addressArea")
    val addressArea: String?, 
    @SerializedName("address")
    val address: String?, 
    @SerializedName("addressRemark")
    val addressRemark: String?,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("defaultAddr")
    var defaultAddr: Int,
    @SerializedName("createTime")
    val createTime: Long?, 
    @SerializedName("updateTime")
    val updateTime: Long?,
    @SerializedName("cityCode")
    val cityCode: String?,
    @SerializedName("adCode")
    val adCode: String?,
    @SerializedName("areaLocationId")
    val locationId: String?,
    @SerializedName("canArrive")
    val canArrive: Boolean? = true
) : Parcelable {

    /**
     * This passes all 16 arguments, so canArrive is null here rather than its default of true.
     * Every other nullable field is null and defaultAddr is 0.
     */
    constructor() : this(
        null, null, null, null, null, null, null, null, null, 0, null, null,
        null, null, null, null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(company)
        parcel.writeString(contacts)
        parcel.writeString(phone)
        parcel.writeString(addressArea)
        parcel.writeString(address)
        parcel.writeString(addressRemark)
        // For latitude 31.2 the parcel gets int 1 then the double. For null it gets only int 0, so
        // the reader must check the marker before reading a double.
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
        // defaultAddr is a non-null Int, so it is written directly with no presence marker, and
        // the reader reads it the same way.
        parcel.writeInt(defaultAddr)
        if (createTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(createTime)
        } else {
            parcel.writeInt(0)
        }
        if (updateTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(updateTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(cityCode)
        parcel.writeString(adCode)
        parcel.writeString(locationId)
        // canArrive takes two ints when present: true gives 1,1 and false gives 1,0. Null gives a
        // single 0.
        if (canArrive != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (canArrive) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<LocationResp> {
        override fun createFromParcel(parcel: Parcel): LocationResp {
            // Arguments are evaluated left to right, so the reads consume the parcel in the order
            // writeToParcel produced. The readInt inside each if consumes the presence marker
            // before the value it guards.
            return LocationResp(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() != 0)parcel.readDouble() else null,
                if (parcel.readInt() != 0)parcel.readDouble() else null, parcel.readInt(), if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0)parcel.readLong() else null, parcel.readString(), parcel.readString(), parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
        }

        override fun newArray(size: Int): Array<LocationResp?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Carries one saved address as the address endpoints return it, with Gson mapping each JSON key to
 * a property, and lets the record pass between Android components as a Parcelable. A parcel holds
 * no field names, so writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order. Helper members turn the record into a map point, a search result, a display string
 * or a database row.
 */
package com.brarimex.cargo.address.http

import android.os.Parcel
import android.os.Parcelable
import com.amap.api.services.core.LatLonPoint
import com.google.gson.annotations.SerializedName
import com.brarimex.cargo.address.data.PoiResult
import com.brarimex.cargo.comm.database.DBAddress

data class LocationResp(
    @SerializedName("id")
    val id: String?,
    @SerializedName("companyName")
    val company: String,
    @SerializedName("contacts")
    val contacts: String,
    @SerializedName("phone")
    val phone: String,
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
    val createTime: Long,
    @SerializedName("updateTime")
    val updateTime: Long,
    @SerializedName("cityCode")
    val cityCode: String?,
    @SerializedName("adCode")
    val adCode: String?,
    @SerializedName("areaLocationId")
    val locationId: String?,
    @SerializedName("canArrive")
    val canArrive: Boolean = true,
    @SerializedName("iqtStreetId")
    val iqtStreetId: String?
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LocationResp> = object : Parcelable.Creator<LocationResp> {
            // Reads fields back in exactly the order writeToParcel wrote them; company, contacts
            // and phone use !!, so a parcel holding null for any of them throws here.
            override fun createFromParcel(parcel: Parcel) = LocationResp(
                id = parcel.readString(),
                company = parcel.readString()!!,
                contacts = parcel.readString()!!,
                phone = parcel.readString()!!,
                addressArea = parcel.readString(),
                address = parcel.readString(),
                addressRemark = parcel.readString(),
                latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                defaultAddr = parcel.readInt(),
                createTime = parcel.readLong(),
                updateTime = parcel.readLong(),
                cityCode = parcel.readString(),
                adCode = parcel.readString(),
                locationId = parcel.readString(),
                canArrive = parcel.readInt() != 0,
                iqtStreetId = parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<LocationResp>(size)
        }

    }

    /**
     * Depends only on iqtStreetId and ignores the canArrive property: iqtStreetId "" gives false
     * even when canArrive is true.
     */
    val isCanArrive: Boolean get() {
        //当街道id为空时，表示不能提货
        return !iqtStreetId.isNullOrEmpty()
    }

    /**
     * Throws if either coordinate is null, and so does getPoiResult.
     */
    fun getLatLonPoint() = LatLonPoint(latitude!!, longitude!!)

    /**
     * Passes cityCode and adCode through unchanged, nulls included.
     */
    fun getPoiResult() = PoiResult(getLatLonPoint(), cityCode, adCode)

    /**
     * Kotlin concatenates a null part as the text "null", so addressArea null with address "X"
     * gives "null X".
     */
    val detailAddress get() = addressArea + " " + address

    /**
     * Copies the properties into DBAddress by position, with a constant 0 at the front and true
     * after updateTime; canArrive is not among the values passed.
     */
    fun toDBAddress() = DBAddress(
        0,
        id,
        company,
        contacts,
        phone,
        addressArea,
        address,
        addressRemark,
        latitude,
        longitude,
        defaultAddr,
        createTime,
        updateTime,
        true,
        cityCode,
        adCode,
        locationId,
        iqtStreetId
    )

    /**
     * Only the value 1 counts as default, and because defaultAddr is a var, setting it changes
     * this result.
     */
    val isDefaultAddress get() = defaultAddr == 1

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(id)
            writeString(company)
            writeString(contacts)
            writeString(phone)
            writeString(addressArea)
            writeString(address)
            writeString(addressRemark)
            // Each nullable coordinate is written as a presence flag and then the value: latitude
            // 31.2 writes 1 then 31.2, while null writes only 0, and the reader skips readDouble
            // when it sees 0.
            latitude?.let {
                writeInt(1)
                writeDouble(it)
            } ?: writeInt(0)
            longitude?.let {
                writeInt(1)
                writeDouble(it)
            } ?: writeInt(0)
            writeInt(defaultAddr)
            writeLong(createTime)
            writeLong(updateTime)
            writeString(cityCode)
            writeString(adCode)
            writeString(locationId)
            // canArrive is stored as the int 1 or 0 because it is read back with readInt() != 0.
            writeInt(if (canArrive) 1 else 0)
            writeString(iqtStreetId)
        }
    }
}

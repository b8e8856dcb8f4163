/*
 * Holds a truck booking draft that travels between Android components as a Parcelable, is checked
 * for required fields, and is flattened into a key-value map for requests. check reports the first
 * missing field as a user-facing message, or null when the draft can be used. toMap builds request
 * parameters from the same fields and puts some values under a second key. writeToParcel and
 * CREATOR must write and read fields in exactly the same order, because a Parcel stores no field
 * names.
 */
package com.brarimex.cargo.app.ui.inquiry.http

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.app.ui.inquiry.data.TruckPort
import com.brarimex.cargo.comm.model.AdditionalService

class Booking(
    @SerializedName("fromLocationId") var fromLocationId: String? = null,
    @SerializedName("toLocationId") var toLocationId: String? = null,
    @SerializedName("containerModelId") var containerModelId: String? = null,
    @SerializedName("containerModelName") var containerModelName: String? = null,
    @SerializedName("refererProductType") var refererProductType: String? = null,
    @SerializedName("containerModelCount") var containerModelCount: Int? = null,
    @SerializedName("containerWeight") var containerWeight: String? = null,
    @SerializedName("startTime") var startTime: Long? = null,
    @SerializedName("endTime") var endTime: Long? = null,
    @SerializedName("direction") var direction: String = "",
    @SerializedName("additionServices") var additionalServices: List<AdditionalService>? = null,
    @SerializedName("truckPort") var truckPort: TruckPort? = null,
    @SerializedName("streetCode") var streetCode: LatLngStreetCodeResp? = null,
    @SerializedName("iqtPortId") var iqtPortId: String? = ""

) : Parcelable {

    // Later duplicate keys overwrite earlier ones; null values are dropped afterwards.
    @Suppress("UNCHECKED_CAST")
    fun toMap(): Map<String, Any> {
        // Example: a streetCode object whose own streetCode is null leaves no streetCode key at
        // all. The later entry replaces the object, and the null is then filtered out. The same
        // happens to portId when truckPort or its portId is null.
        return mapOf(
            "fromLocationId" to fromLocationId,
            "toLocationId" to toLocationId,
            "containerModelId" to containerModelId,
            "containerModelName" to containerModelName,
            "refererProductType" to refererProductType,
            "containerModelCount" to containerModelCount,
            "containerWeight" to containerWeight,
            "direction" to direction,
            "startTime" to startTime,
            "endTime" to endTime,
            "additionalServices" to additionalServices,
            "truckPort" to truckPort,
            "streetCode" to streetCode,
            "containerId" to containerModelId,
            "direction" to direction,
            "portId" to truckPort?.portId,
            "streetCode" to streetCode?.streetCode ,
            "iqtPortId" to iqtPortId
        ).filterValues { it != null } as Map<String, Any>
    }

    /**
     * Checks run in a fixed order and only the first failure is reported, so a draft missing both
     * weight and port gets the weight message. Location ids, endTime and iqtPortId are not
     * checked.
     */
    fun check(): String? {
        return if (containerModelId == null) {
            "请先选择箱型"
        } else if (containerWeight.isNullOrEmpty()) {
            "货物重量未填写"
        } else if (startTime == null) {
            // Only the exact value IMPORT selects the first start-time message; any other
            // direction, including the empty default, selects the second.
            if (direction == "IMPORT") {
                "请选择可提时间"
            } else {
                "请选择装箱时间"
            }
        } else if (streetCode == null) {
            "请选择工厂地址"
        } else if (truckPort == null) {
            "请选择港口"
        } else {
            // Null means every checked field is present.
            null
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fromLocationId)
        parcel.writeString(toLocationId)
        parcel.writeString(containerModelId)
        parcel.writeString(containerModelName)
        parcel.writeString(refererProductType)
        // A nullable primitive is written as a 1 or 0 presence flag, followed by the value only
        // when present. createFromParcel reads the flag first and must mirror this.
        containerModelCount?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(containerWeight)
        startTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        endTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(direction)
        // The list is written as a flag, then its size, then each element, matching the
        // size-driven read loop in createFromParcel.
        additionalServices?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { service -> parcel.writeParcelable(service, flags) }
        } ?: parcel.writeInt(0)
        // writeParcelable accepts null here, and the object is rebuilt on reading with the class
        // loader passed to readParcelable.
        parcel.writeParcelable(truckPort, flags)
        parcel.writeParcelable(streetCode, flags)
        parcel.writeString(iqtPortId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Booking> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Booking {
            // Values are read by position in constructor order, which is the order writeToParcel
            // uses, so adding a field means changing both in step.
            return Booking(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.run {
                    val size = readInt()
                    // The list is built with nullable elements and then cast, unchecked, to a list
                    // of non-null elements.
                    ArrayList<AdditionalService?>(size).apply {
                        repeat(size) {
                            add(readParcelable(Booking::class.java.classLoader))
                        }
                    } as List<AdditionalService>
                } else null,
                parcel.readParcelable(Booking::class.java.classLoader),
                parcel.readParcelable(Booking::class.java.classLoader),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Booking?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one event record that Gson fills from JSON using the SerializedName keys, and lets that
 * record be passed between Android components as a Parcelable. writeToParcel writes the nine
 * strings in constructor order, and Creator reads them back in the same order. The two lists must
 * therefore change together. CREATOR exposes the Creator to the framework.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class EventLog (
        @SerializedName("id") val id: String,
        @SerializedName("bookingOrderTruckId") val bookingOrderTruckId: String,
        @SerializedName("eventType") val eventType: String?,
        @SerializedName("eventName") val eventName: String?,
        @SerializedName("triggerUser") val triggerUser: String?,
        @SerializedName("triggerUserType") val triggerUserType: String?,
        @SerializedName("remark") val remark: String?,
        @SerializedName("eventId") val eventId: String?,
        @SerializedName("extData") val extData: String?) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // id and bookingOrderTruckId are non-null in the constructor, and the reader asserts them
        // with !!, so a parcel holding null here throws on read.
        writeString(id)
        writeString(bookingOrderTruckId)
        writeString(eventType)
        writeString(eventName)
        writeString(triggerUser)
        writeString(triggerUserType)
        writeString(remark)
        writeString(eventId)
        writeString(extData)
    }

    class Creator : Parcelable.Creator<EventLog> {
        /**
         * Arguments are positional, and each readString takes the next string, so swapping two
         * writes would swap field values without any error.
         */
        override fun createFromParcel(source: Parcel): EventLog = EventLog(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int): Array<EventLog?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventLog> = Creator()
    }
}

/*
 * Holds a truck route for a booking order: ids, a node type, a direction string and an optional
 * list of LatLng points. Gson maps it from JSON, and it can be sent through a Parcel. The list is
 * written as a presence marker, then a count, then each point as a nested Parcelable, and
 * createFromParcel reads them in that order.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RoutePlane(
    @SerializedName("id")
    val id: String, 
    @SerializedName("bookingOrderTruckId")
    val bookingOrderTruckId: String, 
    @SerializedName("transportNodeType")
    val transportNodeType: String?,
    @SerializedName("direction")
    val direction: String, 
    @SerializedName("coordList")
    val coordList: List<LatLng>?
) : Parcelable {

    /**
     * Non-null strings default to empty, while transportNodeType and coordList default to null.
     */
    constructor() : this("","",null, "", null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(bookingOrderTruckId)
        parcel.writeString(transportNodeType)
        parcel.writeString(direction)
        // Two points write 1, 2, then two parcelable entries. An empty list writes 1, 0, and null
        // writes a single 0.
        if (coordList != null) {
            parcel.writeInt(1)
            parcel.writeInt(coordList.size)
            coordList.forEach {
                parcel.writeParcelable(it, flags)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<RoutePlane> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): RoutePlane {
            val id = parcel.readString()
            val bookingOrderTruckId = parcel.readString()
            val transportNodeType = parcel.readString()
            val direction = parcel.readString()
            // readParcelable loads LatLng with RoutePlane's class loader. Its result is nullable,
            // hence the ArrayList<LatLng?> and the unchecked cast suppressed above.
            val coordList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<LatLng?>(size).also {
                    repeat(size) { _ ->
                        it.add(parcel.readParcelable<LatLng>(RoutePlane::class.java.classLoader))
                    }
                }
            } else null
            // The !! on id, bookingOrderTruckId and direction throws if the parcel held null for
            // any of them.
            return RoutePlane(id!!, bookingOrderTruckId!!, transportNodeType,direction!!, coordList as List<LatLng>?)
        }

        override fun newArray(size: Int): Array<RoutePlane?> {
            return arrayOfNulls(size)
        }
    }

}

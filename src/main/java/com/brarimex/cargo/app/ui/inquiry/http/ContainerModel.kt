/*
 * Container type as an id and name pair, passed between components as a Parcelable. toString
 * returns only the name, so any text rendering of the object shows the name.
 */
package com.brarimex.cargo.app.ui.inquiry.http

import android.os.Parcel
import android.os.Parcelable

data class ContainerModel(val id: String, val name: String) : Parcelable {

    override fun toString(): String {
        return name
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContainerModel> {
        override fun createFromParcel(parcel: Parcel): ContainerModel {
            return ContainerModel(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ContainerModel?> {
            return arrayOfNulls(size)
        }
    }
}

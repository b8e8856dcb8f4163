/*
 * Carries a transport location's id, two names and type. Gson reads it from JSON, and it moves
 * between Android components through a Parcel. Unlike SurchargeData, its fields are read-only and
 * default to null. Parceling works the same way: four strings are written in declaration order and
 * read back in that order by CREATOR.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransportLocation(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("locationName")
    val locationName: String? = null,
    @SerializedName("locationEnName")
    val locationEnName: String? = null,
    @SerializedName("locationType")
    val locationType: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransportLocation> =
            object : Parcelable.Creator<TransportLocation> {
                override fun createFromParcel(`in`: Parcel): TransportLocation {
                    // The four reads must stay in the order writeToParcel uses (id, locationName,
                    // locationEnName, locationType), or each value lands in the wrong field.
                    return TransportLocation(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString()
                    )
                }

                /**
                 * 创建TransportLocation对象数组，通过传入TransportLocation对象数量，返回指定长度的数组
                 */
                override fun newArray(size: Int): Array<TransportLocation?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * 内容描述
     *
     * @return 0
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * 实体数据写入Parcel中
     *
     * @param dest  目标Parcel对象
     * @param flags 打包规则
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(locationName)
        dest.writeString(locationEnName)
        dest.writeString(locationType)
    }
}

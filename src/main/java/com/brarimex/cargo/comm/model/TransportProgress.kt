/*
 * Describes one transport progress node: non-null strings for id, node type, name and remark, two
 * Long timestamps and an Int state, each defaulting to empty or zero. Gson fills it from JSON, and
 * the Parcel methods copy it between Android components as four strings, two longs and an int, in
 * that sequence.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class TransportProgress(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("transportNodeType")
    val transportNodeType: String = "",
    @SerializedName("nodeName")
    val nodeName: String = "",
    @SerializedName("remark")
    val remark: String = "",
    @SerializedName("createTime")
    val createTime: Long = 0,
    @SerializedName("updateTime")
    val updateTime: Long = 0,
    @SerializedName("state")
    val state: Int = 0
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransportProgress> =
            object : Parcelable.Creator<TransportProgress> {
                override fun createFromParcel(`in`: Parcel): TransportProgress {
                    // The !! on each string read assumes a non-null value was written to that
                    // slot. A null there throws at this point instead of reaching the non-null
                    // properties.
                    return TransportProgress(
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readString()!!,
                        `in`.readLong(),
                        `in`.readLong(),
                        `in`.readInt()
                    )
                }

                /**
                 * 创建TransportProgress对象数组，通过传入TransportProgress对象数量，返回指定长度的数组
                 */
                override fun newArray(size: Int): Array<TransportProgress?> {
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
        dest.writeString(transportNodeType)
        dest.writeString(nodeName)
        dest.writeString(remark)
        // The longs and the int must follow the strings in exactly this order, because
        // createFromParcel reads typed values by position.
        dest.writeLong(createTime)
        dest.writeLong(updateTime)
        dest.writeInt(state)
    }
}

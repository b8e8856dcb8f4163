/*
 * Holds one surcharge entry as six optional strings that Gson fills from JSON keys of the same
 * names, and that Android components can pass to each other as a Parcelable. writeToParcel writes
 * the six fields in constructor order, and CREATOR reads them back by position, so the two lists
 * must always change together.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SurchargeData(
    @SerializedName("surchargeID")
    var surchargeID: String? = "",
    @SerializedName("newID")
    var newID: String? = "",
    @SerializedName("surchargeName")
    var surchargeName: String? = "",
    @SerializedName("tariff")
    var tariff: String? = "",
    @SerializedName("chargeBase")
    var chargeBase: String? = "",
    @SerializedName("remarks")
    var remarks: String? = ""
) : Parcelable {
    /**
     * 创建者
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SurchargeData> =
            object : Parcelable.Creator<SurchargeData> {
                override fun createFromParcel(`in`: Parcel): SurchargeData {
                    // Each readString result fills the next constructor parameter in turn. A field
                    // written as null comes back as null, which these nullable properties accept.
                    return SurchargeData(
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString()
                    )
                }

                /**
                 * 创建SurchargeData对象数组，通过传入SurchargeData对象数量，返回指定长度的数组
                 */
                override fun newArray(size: Int): Array<SurchargeData?> {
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
        dest.writeString(surchargeID)
        dest.writeString(newID)
        dest.writeString(surchargeName)
        dest.writeString(tariff)
        dest.writeString(chargeBase)
        dest.writeString(remarks)
    }

}

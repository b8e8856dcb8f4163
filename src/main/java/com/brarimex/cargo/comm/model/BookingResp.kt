/*
 * Carries a booking response that Gson fills from JSON through the @SerializedName keys, and lets
 * it travel in an Android Parcel. writeToParcel writes every field in one fixed order, inlining
 * the nested BasicCost and BookingSales writes, and Creator.createFromParcel reads them back in
 * exactly that order, so the two methods must always be changed together. Each nullable map is
 * written as a presence flag, then a size, then its entries. The reader rebuilds these into
 * LinkedHashMaps that keep the writer's iteration order.
 */
package com.brarimex.cargo.comm.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookingResp(
    @SerializedName("id")
    val id: String,
    @SerializedName("uniqueId")
    val uniqueId: String,
    @SerializedName("baseSumPriceMap")
    val baseSumPriceMap: BasicCost,
    @SerializedName("currency")
    val currency: String?,
    @SerializedName("bookingSales")
    val bookingSales: BookingSales,
    @SerializedName("costValidityDate")
    val costValidityDate: String?,
    @SerializedName("companyCode")
    val companyCode: String?,
    @SerializedName("portSurchargePriceImage")
    val portSurchargePriceImage: String?,
    @SerializedName("minSellingRate")
    val minSellingRate: String?,
    @SerializedName("suggestedSellingRate")
    val suggestedSellingRate: String?,
    @SerializedName("snapshootId")
    val snapshootId: String,
    @SerializedName("vendor")
    val vendor: String?,
    @SerializedName("cost")
    val cost: String?,
    @SerializedName("costListMap")
    val costListMap: Map<String, List<BasicCost>>?,
    @SerializedName("sumCurrencyCost")
    val sumCurrencyCost: Map<String, Double>?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(uniqueId)
        baseSumPriceMap.writeToParcel(parcel, 0)
        parcel.writeString(currency)
        bookingSales.writeToParcel(parcel, 0)
        parcel.writeString(costValidityDate)
        parcel.writeString(companyCode)
        parcel.writeString(portSurchargePriceImage)
        parcel.writeString(minSellingRate)
        parcel.writeString(suggestedSellingRate)
        parcel.writeString(snapshootId)
        parcel.writeString(vendor)
        parcel.writeString(cost)
        // A leading 1/0 marks whether the map is present
        if (costListMap != null) {
            parcel.writeInt(1)
            // The entry count goes first so the reader knows how many key/list pairs follow.
            parcel.writeInt(costListMap.size)
            for (entry in costListMap.entries) {
                parcel.writeString(entry.key)
                // Each list is prefixed by its length. For example, {"USD": [a, b]} writes 1, 1,
                // "USD", 2, a, b, and an empty list writes just its 0.
                parcel.writeInt(entry.value.size)
                for (basicCost in entry.value) {
                    basicCost.writeToParcel(parcel, 0)
                }
            }
        } else {
            parcel.writeInt(0)
        }

        if (sumCurrencyCost != null) {
            parcel.writeInt(1)
            parcel.writeInt(sumCurrencyCost.size)
            for (entry in sumCurrencyCost.entries) {
                parcel.writeString(entry.key)
                // Same layout as costListMap, but each value is a single double, so no inner
                // length is needed.
                parcel.writeDouble(entry.value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<BookingResp> {
        override fun createFromParcel(parcel: Parcel): BookingResp {
            // The !! throws NullPointerException if a non-null field reads back as null, as
            // happens when the read order drifts from the write order.
            val id = parcel.readString()!!
            val uniqueId = parcel.readString()!!
            val baseSumPriceMap = BasicCost.CREATOR.createFromParcel(parcel)
            val currency = parcel.readString()
            val bookingSales = BookingSales.CREATOR.createFromParcel(parcel)
            val costValidityDate = parcel.readString()
            val companyCode = parcel.readString()
            val portSurchargePriceImage = parcel.readString()
            val minSellingRate = parcel.readString()
            val suggestedSellingRate = parcel.readString()
            val snapshootId = parcel.readString()!!
            val vendor = parcel.readString()
            val cost = parcel.readString()

            val costListMap: Map<String, List<BasicCost>>?
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                // Sized to the written count, and a LinkedHashMap keeps keys in the order they
                // were written.
                val map = LinkedHashMap<String, List<BasicCost>>(size)
                while (size != 0) {
                    val key = parcel.readString()!!
                    var listSize = parcel.readInt()
                    val list = ArrayList<BasicCost>(listSize)
                    while (listSize != 0) {
                        list.add(BasicCost.CREATOR.createFromParcel(parcel))
                        listSize--
                    }
                    map[key] = list
                    size--
                }
                costListMap = map
            } else {
                costListMap = null
            }

            val sumCurrencyCost: Map<String, Double>?
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                val map = LinkedHashMap<String, Double>(size)
                while (size != 0) {
                    map[parcel.readString()!!] = parcel.readDouble()
                    size--
                }
                sumCurrencyCost = map
            } else {
                sumCurrencyCost = null
            }

            return BookingResp(
                id,
                uniqueId,
                baseSumPriceMap,
                currency,
                bookingSales,
                costValidityDate,
                companyCode,
                portSurchargePriceImage,
                minSellingRate,
                suggestedSellingRate,
                snapshootId,
                vendor,
                cost,
                costListMap,
                sumCurrencyCost
            )
        }

        /**
         * Lets Android allocate typed arrays of this class when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<BookingResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookingResp> = Creator()
    }

}

/*
 * Builds the JSON body for a paged order query filtered by status codes. It overrides equals and
 * hashCode because the data class defaults would compare the IntArray by reference.
 */
package com.brarimex.cargo.order.http

import com.google.gson.annotations.SerializedName
import com.brarimex.cargo.core.PageResq

data class OrderPageListReq(
    @SerializedName("page")
    val page: PageResq,
    @SerializedName("orderStatusIn")
    val orderStatusIn: IntArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OrderPageListReq

        if (page != other.page) return false
        // contentEquals compares elements, so two requests from create(1, 2, 3) are equal even
        // though each holds its own array.
        if (!orderStatusIn.contentEquals(other.orderStatusIn)) return false

        return true
    }

    override fun hashCode(): Int {
        return page.hashCode() * 31 + orderStatusIn.contentHashCode()
    }

    companion object {
        /**
         * For example, create(2, 1, 3) yields page 2 with orderStatusIn [1, 3].
         */
        fun create(current: Int, vararg orderStatusIn: Int): OrderPageListReq {
            // page size is fixed at 10
            return OrderPageListReq(PageResq(current, 10, null), orderStatusIn)
        }
    }
}

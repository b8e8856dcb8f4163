/*
 * Gson-mapped page of results whose JSON "list" field becomes items, which may be null.
 */
package com.brarimex.cargo.core

import com.google.gson.annotations.SerializedName

data class PageResp<E>(
    @SerializedName("currPage")
    val currPage: Int,
    @SerializedName("totalPage")
    val totalPage: Int,
    @SerializedName("pageSize")
    val pageSize: Int,
    @SerializedName("totalCount")
    val totalCount: Int,
    @SerializedName("list")
    val items: List<E>?
) {
    /**
     * Done once currPage reaches totalPage, e.g. 3 of 3; with totalPage 0 even page 1 counts as
     * done.
     */
    fun isLoadCompleted() = currPage >= totalPage
}

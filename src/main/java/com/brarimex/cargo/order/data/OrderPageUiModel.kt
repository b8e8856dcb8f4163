/*
 * Result of a paged order load: a success flag, a nullable page of OrderDetail and a refresh flag.
 */
package com.brarimex.cargo.order.data

import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.PageResp

data class OrderPageUiModel(
    val success: Boolean,
    val page: PageResp<OrderDetail>?,
    val refresh: Boolean
)

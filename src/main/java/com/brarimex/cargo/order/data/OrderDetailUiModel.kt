/*
 * Result of loading one order: a success flag and a nullable OrderDetail.
 */
package com.brarimex.cargo.order.data

import com.brarimex.cargo.comm.model.OrderDetail

data class OrderDetailUiModel(
    val success: Boolean,
    val detail: OrderDetail?
)

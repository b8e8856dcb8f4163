package com.brarimex.cargo.order.data

/** 进口 */
const val ORDER_IMPORT = "IMPORT"

/** 出口 */
const val ORDER_EXPORT = "EXPORT"

/*
 * Order states, each tied to a string key from "1" to "5" in declaration order.
 */
package com.brarimex.cargo.order.data

enum class OrderStatus(val key: String) {
    YDC("1"), ZCZ("2"), YQR("3"), YSZ("4"), YWC("5")
}

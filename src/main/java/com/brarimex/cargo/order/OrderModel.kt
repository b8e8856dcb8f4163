/*
 * Holds a step taken from type and a from value that stays 0 unless the two-argument constructor
 * sets it.
 */
package com.brarimex.cargo.order

class OrderModel(type: Int) {
    var step: Int = type
    var from: Int = 0

    constructor(from: Int, type: Int) : this(type) {
        this.from = from
    }
}

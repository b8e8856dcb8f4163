/*
 * Supplies OrderViewModel, built with a new OrderRepository, to ViewModelProvider. Any other class
 * throws IllegalArgumentException naming it.
 */
package com.brarimex.cargo.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.order.data.OrderRepository

class OrderViewModelFactory: ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            // Exact class equality, so subclasses are rejected too.
            modelClass == OrderViewModel::class.java -> OrderViewModel(OrderRepository())
            else -> throw IllegalArgumentException(modelClass.simpleName + " is not found")
        } as T
    }
}

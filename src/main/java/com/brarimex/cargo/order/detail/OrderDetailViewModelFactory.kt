/*
 * Builds OrderDetailViewModel for a ViewModelProvider. Any other requested class throws
 * IllegalArgumentException carrying its simple name, so this factory serves that one view model
 * only.
 */
package com.brarimex.cargo.order.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class OrderDetailViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        when (modelClass) {
            OrderDetailViewModel::class.java -> OrderDetailViewModel() as T
            else -> throw IllegalArgumentException("${modelClass.simpleName} is not found")
        }
}

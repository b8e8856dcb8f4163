/*
 * Builds AddressEditViewModel for a ViewModelProvider and rejects any other class with an
 * IllegalArgumentException.
 */
package com.brarimex.cargo.address.manager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AddressEditViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return when (modelClass) {
            // The match is by exact class equality, so subclasses are rejected.
            AddressEditViewModel::class.java -> AddressEditViewModel() as T
            else -> throw IllegalArgumentException(modelClass.simpleName + " is not found")
        }
    }
}

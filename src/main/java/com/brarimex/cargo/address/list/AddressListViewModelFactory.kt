/*
 * Lets ViewModelProvider build AddressListViewModel with its no-argument constructor; a request
 * for any other class throws IllegalArgumentException naming that class.
 */
package com.brarimex.cargo.address.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AddressListViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == AddressListViewModel::class.java) {
            return AddressListViewModel() as T
        }

        throw IllegalArgumentException(modelClass.simpleName + " is not found")
    }
}

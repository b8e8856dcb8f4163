/*
 * Lets ViewModelProvider build RouteViewModel with a new LocationRepository, and throws
 * IllegalArgumentException naming any other requested class.
 */
package com.brarimex.cargo.address.maps.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.address.data.LocationRepository

class RouteViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass == RouteViewModel::class.java) {
            // The cast is sound because modelClass was just matched.
            return RouteViewModel(LocationRepository()) as T
        } else {
            throw IllegalArgumentException("${modelClass.simpleName} is not found")
        }
    }

}

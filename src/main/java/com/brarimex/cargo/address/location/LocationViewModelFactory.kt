/*
 * Lets a ViewModelProvider build LocationViewModel, with a new LocationRepository for each
 * creation; asking for any other ViewModel class throws IllegalArgumentException naming that
 * class.
 */
package com.brarimex.cargo.address.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarimex.cargo.address.data.LocationRepository

class LocationViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == LocationViewModel::class.java) {
            @Suppress("UNCHECKED_CAST")
            return LocationViewModel(
                LocationRepository()
            ) as T
        }
        throw IllegalArgumentException("${modelClass.simpleName} is not found")
    }
}

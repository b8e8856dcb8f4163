/*
 * Builds a LocationLevelViewModel backed by a new LocationRepository for ViewModelProvider, and
 * rejects any other requested class.
 */
package com.brarimex.cargo.address.level

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarimex.cargo.address.data.LocationRepository

 class LocationLevelViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class match passes; subclasses fall through to the exception.
        if (modelClass == LocationLevelViewModel::class.java) {
            return LocationLevelViewModel(LocationRepository()) as T
        }

        throw IllegalArgumentException(modelClass.simpleName + " is not found")
    }
}

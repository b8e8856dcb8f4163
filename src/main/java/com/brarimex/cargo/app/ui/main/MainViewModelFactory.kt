/*
 * Factory that builds only MainViewModel, for use with ViewModelProvider.
 */
package com.brarimex.cargo.app.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any other class throws IllegalArgumentException with its simple name, so the unchecked
        // cast below is reached only when the class matches.
        if (modelClass != MainViewModel::class.java) {
            throw IllegalArgumentException(modelClass.simpleName + " is not found")
        }
        return MainViewModel() as T
    }
}

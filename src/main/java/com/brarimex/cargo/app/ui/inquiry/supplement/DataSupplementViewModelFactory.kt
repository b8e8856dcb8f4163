/*
 * Builds DataSupplementViewModel for a ViewModelProvider and refuses every other class.
 */
package com.brarimex.cargo.app.ui.inquiry.supplement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * DataSupplementViewModel工厂类
 *
 */
class DataSupplementViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class match passes; any other class, subclasses included, throws an
        // exception that names it.
        if (modelClass == DataSupplementViewModel::class.java) {
            @Suppress("UNCHECKED_CAST")
            return DataSupplementViewModel() as T
        }
        throw IllegalArgumentException(modelClass.simpleName + " is not found")
    }

}

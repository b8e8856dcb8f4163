/*
 * Creates DefaultViewModel by exact class match; any other class, subclasses included, throws
 * IllegalArgumentException with its simple name.
 */
package com.brarimex.cargo.core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass == DefaultViewModel::class.java) {
            return DefaultViewModel() as T
        }
        throw IllegalArgumentException("${modelClass.simpleName} is not found")
    }
}

/*
 * Builds ProfileEditViewModel with a new UserRepository when asked for exactly that class; for any
 * other class, create throws IllegalArgumentException naming it.
 */
package com.brarimex.cargo.app.ui.user.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.app.ui.user.UserRepository

class ProfileEditViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            modelClass == ProfileEditViewModel::class.java -> ProfileEditViewModel(UserRepository()) as T
            else -> throw IllegalArgumentException(modelClass.simpleName + " is not found")
        }
    }
}

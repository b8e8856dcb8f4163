/*
 * Builds the profile view model for ViewModelProvider and gives it a fresh repository each time.
 */
package com.brarimex.cargo.app.ui.user.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarimex.cargo.app.ui.user.UserRepository

class UserProfileViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Only an exact class match is accepted, so subclasses are rejected too; any other class
        // ends in IllegalArgumentException naming that class.
        if (modelClass == UserProfileViewModel::class.java) return UserProfileViewModel(UserRepository()) as T
        throw IllegalArgumentException(modelClass.simpleName + " is not found")
    }
}

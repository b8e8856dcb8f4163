/*
 * Builds SplashViewModel with a new UserRepository on each call. Any other requested class, even a
 * subclass, throws IllegalArgumentException naming it.
 */
package com.brarimex.cargo.app.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarimex.cargo.app.ui.user.UserRepository

class SplashViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass == SplashViewModel::class.java) {
            return SplashViewModel(UserRepository()) as T
        }
        throw IllegalArgumentException("${modelClass.simpleName} is not found")
    }
}

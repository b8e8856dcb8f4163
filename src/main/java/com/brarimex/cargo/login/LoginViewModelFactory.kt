/*
 * Builds a LoginViewModel backed by a new LoginRepository for the ViewModelProvider, and rejects
 * any other requested class.
 */
package com.brarimex.cargo.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.brarimex.cargo.login.repository.LoginRepository

class LoginViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass == LoginViewModel::class.java) {
            // The equality check above is what makes this cast to T hold.
            return LoginViewModel(LoginRepository()) as T
        }
        // An unknown class fails at once, with its simple name in the message.
        throw IllegalArgumentException("${modelClass.simpleName} is not found")
    }
}

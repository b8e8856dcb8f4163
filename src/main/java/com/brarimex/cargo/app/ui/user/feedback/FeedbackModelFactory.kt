/*
 * Builds FeedbackModel for the viewModels delegate, handing it a new UserRepository on each create
 * call.
 */
package com.brarimex.cargo.app.ui.user.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.app.ui.user.UserRepository

class FeedbackModelFactory: ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            // Only an exact class match is accepted, so subclasses or other view models fall
            // through to the error branch.
            modelClass == FeedbackModel::class.java -> {
                FeedbackModel(
                    UserRepository()
                ) as T
            }
            else -> {
                // Any other requested class fails at once, with its simple name in the message.
                throw IllegalArgumentException(modelClass.simpleName + " is not found")
            }
        }
    }
}

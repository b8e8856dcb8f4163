/*
 * Builds OrderFormViewModel with a new InquiryRepository for ViewModelProvider.
 */
package com.brarimex.cargo.app.ui.inquiry.form

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.app.ui.inquiry.data.InquiryRepository

class OrderFormViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any other class throws IllegalArgumentException, which makes the unchecked cast to T
        // hold.
        return if (modelClass == OrderFormViewModel::class.java) {
            OrderFormViewModel(InquiryRepository()) as T
        } else {
            throw IllegalArgumentException("${modelClass.simpleName} is not found");
        }
    }
}

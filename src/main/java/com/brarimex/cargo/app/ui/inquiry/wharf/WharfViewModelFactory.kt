/*
 * Builds a WharfViewModel with a new InquiryRepository for ViewModelProvider and rejects any other
 * requested class, naming it in the exception.
 */
package com.brarimex.cargo.app.ui.inquiry.wharf

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.brarimex.cargo.app.ui.inquiry.data.InquiryRepository

class WharfViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only an exact class match passes, so a subclass of WharfViewModel is rejected.
        if (modelClass == WharfViewModel::class.java) {
            return WharfViewModel(
                InquiryRepository()
            ) as T
        }
        throw IllegalArgumentException("${modelClass.simpleName} is not found")
    }
}

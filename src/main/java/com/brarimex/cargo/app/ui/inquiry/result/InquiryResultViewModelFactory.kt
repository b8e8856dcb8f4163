/*
 * Supplies InquiryResultViewModel to the activity's viewModels delegate. Any other requested class
 * is rejected with an IllegalArgumentException naming that class.
 */
package com.brarimex.cargo.app.ui.inquiry.result

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InquiryResultViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if (modelClass == InquiryResultViewModel::class.java) {
            return InquiryResultViewModel() as T
        }
        throw IllegalArgumentException("${modelClass.simpleName} is not found")
    }
}

/*
 * Factory that builds ExpenseDetailViewModel and rejects every other class.
 */
package com.brarimex.cargo.app.ui.inquiry.expense

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ExpenseDetailViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // The check compares class identity, so subclasses are rejected too, and any other request
        // throws with the class's simple name.
        if (modelClass === ExpenseDetailViewModel::class.java) {
            return ExpenseDetailViewModel() as T
        }
        throw IllegalArgumentException("${modelClass.simpleName} is not found")
    }

}

/*
 * Supplies ViewModelProvider with BoxingViewModel instances; it builds only that class and throws
 * IllegalArgumentException for any other requested type.
 */
package com.bilibili.boxing_impl.data

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class BoxingViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        if(modelClass ==BoxingViewModel::class.java){
            return BoxingViewModel() as T
        }
        throw IllegalArgumentException("view model is not found")
    }

}

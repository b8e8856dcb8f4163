/*
 * Lets view models request toasts and loading dialogs through LiveData of ConsumedEvent, which
 * CargoBaseActivity observes, and wraps coroutine launching on the ViewModel's own scope.
 */
package com.brarimex.cargo.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarimex.cargo.core.ktx.ConsumedEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class CargoViewModel: ViewModel() {

    /**
     * postValue works from any thread; several posts made before the main thread runs keep only
     * the last.
     */
    private val _toastSender = MutableLiveData<ConsumedEvent<String>>()
    val toastSender: LiveData<ConsumedEvent<String>> = _toastSender

    private val _loadingSender = MutableLiveData<ConsumedEvent<LoadingSender>>()
    val loadingSender: LiveData<ConsumedEvent<LoadingSender>> = _loadingSender

    fun showToast(message: String?) {
        // A null message sends nothing.
        message?.also { _toastSender.postValue(ConsumedEvent(it)) }
    }

    fun showLoading(message: String?, cancelable: Boolean = true) {
        // Defaults to cancelable, unlike AlertProvider.showLoading; a null message becomes an
        // empty string.
        _loadingSender.postValue(ConsumedEvent(LoadingSender.resident(message?:"", cancelable)))
    }

    fun hideLoading() {
        _loadingSender.postValue(ConsumedEvent(LoadingSender.hide()))
    }

    /**
     * Runs on the main thread by default and is cancelled when the ViewModel is cleared.
     */
    fun launch(
        context: CoroutineContext = Dispatchers.Main,
        block: suspend () -> Unit
    ): Job = viewModelScope.launch(context = context) { block() }

    /**
     * Defaults to IO and suspends the caller until the block returns its value.
     */
    suspend fun <T> withContext(
        context: CoroutineContext = Dispatchers.IO,
        block: suspend CoroutineScope.() -> T
    ): T = kotlinx.coroutines.withContext(context = context, block = block)
}

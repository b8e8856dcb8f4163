/*
 * Decides where the splash screen leads once checkLoginStatus has waited for both a fixed delay
 * and a token check, posting a code to splashUIModel. A missing token posts -1; otherwise the edit
 * value is read, and false clears the token and posts -1, while anything else posts 0.
 */
package com.brarimex.cargo.app.ui.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.brarimex.cargo.app.ui.user.UserRepository
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class SplashViewModel(private val repository: UserRepository) : CargoViewModel() {
    private val _splashUIModel = MutableLiveData<ConsumedEvent<Int>>()
    val splashUIModel: LiveData<ConsumedEvent<Int>>
        get() = _splashUIModel

    fun checkLoginStatus() {
        launch {
            // The splash screen stays for at least two seconds while the token is checked
            val delay = viewModelScope.async(Dispatchers.Unconfined) {
                kotlinx.coroutines.delay(2000)
            }
            // The token read runs on IO alongside the delay rather than after it.
            val userInfoResult = viewModelScope.async(Dispatchers.IO) {
                UserDataSource.getInstance().token == null
            }
            // Awaiting both means posting follows the slower task: a token read finishing at 0.1 s
            // still posts at 2 s.
            afterCheck(userInfoResult.await(), delay.await())
        }
    }

    private suspend fun afterCheck(isTokenMissing: Boolean, delay: Unit) {
        if (isTokenMissing) {
            // Returning here skips reading edit when no token exists.
            _splashUIModel.value = ConsumedEvent(-1)
            return
        }
        val result = withContext {
            UserDataSource.getInstance().edit
        }
        // Only a result equal to false takes this branch; any other value posts 0.
        if (result == false) {
            UserDataSource.getInstance().token = null
            _splashUIModel.value = ConsumedEvent(-1)
        } else {
            _splashUIModel.value = ConsumedEvent(0)
        }
    }
}

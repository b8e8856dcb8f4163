/*
 * Loads one user's profile through the repository and publishes each result to observers as a
 * LiveData stream of ConsumedEvent wrappers.
 */
package com.brarimex.cargo.app.ui.user.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.brarimex.cargo.app.ui.user.UserRepository
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.ktx.ConsumedEvent

class UserProfileViewModel(private val repository: UserRepository) : CargoViewModel() {

    private val _userInfoUIModel = MutableLiveData<ConsumedEvent<DataResult<User>>>()
    val userInfoUIModel: LiveData<ConsumedEvent<DataResult<User>>> = _userInfoUIModel

    fun getUserInfo(id: String) {
        launch {
            val result = withContext { repository.getUserInfo(id) }
            // postValue may be called from any thread and delivers on the main thread; if several
            // results are posted before delivery, only the last one reaches observers.
            _userInfoUIModel.postValue(ConsumedEvent(result))
        }
    }
}

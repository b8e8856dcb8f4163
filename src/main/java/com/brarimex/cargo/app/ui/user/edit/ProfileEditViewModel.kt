/*
 * Backs a profile-editing screen. On creation it reads the current user and an edit flag from
 * UserDataSource into LiveData. The public upload checks the form fields in a fixed order and
 * shows a toast for the first field that fails. If every field passes, it builds a UserBody, sends
 * it through the repository together with the avatar path, and publishes the result's data.
 */
package com.brarimex.cargo.app.ui.user.edit

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.app.http.body.UserBody
import com.brarimex.cargo.app.ui.user.UserRepository
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent

class ProfileEditViewModel(internal val repository: UserRepository) : CargoViewModel() {

    /**
     * The user is wrapped in ConsumedEvent, unlike the two plain Boolean models below.
     */
    private val _userDataUIModel = MutableLiveData<ConsumedEvent<User>>()
    val userDataUIModel: LiveData<ConsumedEvent<User>>
        get() = _userDataUIModel

    private val _userEditUIModel = MutableLiveData<Boolean>()
    val userEditUIModel: LiveData<Boolean>
        get() = _userEditUIModel

    private val _uploadUIModel = MutableLiveData<Boolean>()
    val uploadUIModel: LiveData<Boolean>
        get() = _uploadUIModel

    init {
        getUserData()
        getEditStatus()
    }

    private fun getUserData() {
        launch {
            val user = withContext { UserDataSource.getInstance().user }
            _userDataUIModel.value = ConsumedEvent(user)
        }
    }

    private fun getEditStatus() {
        launch {
            val edit = withContext { UserDataSource.getInstance().edit }
            _userEditUIModel.value = edit
        }
    }

    fun upload(avatarPath: String?, name: String, company: String, profession: String, phone: String, email: String) {

        // With no stored user, nothing is checked or sent and no toast is shown.
        if (UserDataSource.getInstance().user == null) {
            return
        }
        if (name.isEmpty()) {
            showToast("请设置名字")
        } else if (company.isEmpty()) {
            showToast("请设置公司")
        } else if (profession.isEmpty()) {
            showToast("请设置部门和职能")
        } else if (phone.isEmpty() && email.isEmpty()) {
            showToast("请设置手机或邮箱号码")
        } else if (phone.isNotEmpty() && (phone.length != 11 || !phone.startsWith("1"))) {
            showToast("请设置正确的手机号码")
            return
        } else if (email.isNotEmpty() && !email.contains("@")) {
            showToast("请设置正确的邮箱地址")
            return
        } else {
            upload(UserBody(name, null, email, phone, company, null, profession), avatarPath)
        }
    }

    private fun upload(body: UserBody, avatarPath: String?) {
        launch {
            showLoading(null)
            val result = withContext { repository.upload(body, avatarPath) }
            if (result.success()) {
                showToast(result.msg ?: "更新成功")
            } else {
                showToast(result.msg ?: "更新失败")
            }
            // Set whatever the outcome, so observers also get result.data after a failure; the
            // toast is shown before loading is hidden.
            _uploadUIModel.value = result.data
            hideLoading()
        }
    }
}

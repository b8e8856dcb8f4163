/*
 * Runs phone and email verification-code requests and logins for the login screen, publishing each
 * outcome through LiveData. Every public method validates its input first and, on bad input, shows
 * a toast and returns without touching the repository. Valid requests launch a coroutine that
 * shows loading, calls the matching LoginRepository method inside withContext, posts a result to a
 * LiveData, and then hides loading. Code requests post 0 on success, 1 when the request limit is
 * reached and -1 on failure. Logins post a ConsumedEvent whose LoginUIModel value depends on
 * UserDataSource's edit flag.
 */
package com.brarimex.cargo.login

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.helpx.um.AppRecordHelper
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.login.repository.LoginRepository

class LoginViewModel(internal val repository: LoginRepository) : CargoViewModel() {

    /**
     * The mutable holders are internal, and views observe the read-only getters below them.
     */
    internal val _phoneCodeUIModel = MutableLiveData<PhoneCodeUIModel>()
    val phoneCodeUIModel: LiveData<PhoneCodeUIModel> get() = _phoneCodeUIModel

    internal val _emailCodeUIModel = MutableLiveData<EmailCodeUIModel>()
    val emailCodeUIModel: LiveData<EmailCodeUIModel> get() = _emailCodeUIModel


    /**
     * Login results are wrapped in ConsumedEvent, and a failed login posts an event with a null
     * payload.
     */
    internal val _userLoginModel = MutableLiveData<ConsumedEvent<LoginUIModel>>()
    val userLoginModel: LiveData<ConsumedEvent<LoginUIModel>> get() = _userLoginModel

    fun requestPhoneCode(phone: String, codeTimes: Int) {
        // The phone must be non-empty, at least 11 characters long and start with "1". For
        // example, "13800000000" passes, while "1380000" and "23800000000" fail. There is no upper
        // length limit.
        if (TextUtils.isEmpty(phone) || phone.length < 11 || !phone.startsWith("1")) {
            showToast("请输入正确的手机号码")
            return
        }
        // Too many code requests: report the limit state instead of sending another code
        if (codeTimes > 3) {
            // This is reached only when codeTimes is 4 or more, so a value of 3 still sends a
            // code.
            _phoneCodeUIModel.value = PhoneCodeUIModel(1)
            return
        }

        launch {
            showLoading(null)
            val r = withContext {
                repository.sendPhoneCode("+86", phone)
            }
            if (r.success()) {
                _phoneCodeUIModel.value = PhoneCodeUIModel(0)
            } else {
                showToast(r.msg ?: "验证码获取失败")
                _phoneCodeUIModel.value = PhoneCodeUIModel(-1)
            }
            hideLoading()
        }

    }

    fun requestEmailCode(email: String, codeTimes: Int) {
        if (TextUtils.isEmpty(email) || email.length < 3 || !email.contains("@")) {
            showToast("请输入正确的邮箱")
            return
        }
        // Too many code requests: report the limit state instead of sending another code
        if (codeTimes > 3) {
            _emailCodeUIModel.value = EmailCodeUIModel(1)
            return
        }

        launch {
            showLoading(null)
            val r = withContext {
                repository.sendEmailCode(email)
            }
            if (r.success()) {
                _emailCodeUIModel.value = EmailCodeUIModel(0)
            } else {
                showToast(r.msg ?: "验证码获取失败")
                _emailCodeUIModel.value = EmailCodeUIModel(-1)
            }
            hideLoading()
        }


    }


    fun requestPhoneLogin(phone: String, code: String) {
        if (TextUtils.isEmpty(phone) || phone.length < 11 || !phone.startsWith("1")) {
            showToast("请输入正确的手机号码")
            return
        }
        if (TextUtils.isEmpty(code) || code.length < 4) {
            showToast("请输入正确的验证码")
            return
        }

        launch {
            showLoading(null)
            val r = withContext {
                repository.phoneLogin(phone, code)
            }
            if (r.success()) {
                // The sign-in is recorded only when the response carries a user id.
                r.data?.id?.let {
                    AppRecordHelper.helper.onAccountSigIn("phone", it)
                }

                // The flag is compared with false, so only false yields LoginUIModel(1). Both true
                // and null yield LoginUIModel(0).
                if (UserDataSource.getInstance().edit == false) {
                    _userLoginModel.value = ConsumedEvent(LoginUIModel(1))
                } else {
                    _userLoginModel.value = ConsumedEvent(LoginUIModel(0))
                }
            } else {
                showToast(r.msg ?: "登录失败")
                (r.data?.id ?: "no user id").let {
                    // The crash report uses the returned id, or the literal fallback text when
                    // there is no id, and the message includes r.msg.
                    AppRecordHelper.helper.crashReport(it, java.lang.Exception("login failed $it ${r.msg}"), "login")
                }
                _userLoginModel.value = ConsumedEvent(null)
            }
            hideLoading()
        }

    }


    fun requestEmailLogin(email: String, code: String) {
        if (TextUtils.isEmpty(email) || email.length < 5 || !email.contains("@")) {
            showToast("请输入邮箱号码")
            return
        }
        if (TextUtils.isEmpty(code) || code.length < 4) {
            showToast("请输入正确的验证码")
            return
        }

        launch {
            showLoading(null)
            val r = withContext {
                repository.emailLogin(email, code)
            }
            if (r.success()) {
                // Unlike phone login, a successful email login records no sign-in through
                // AppRecordHelper.
                if (UserDataSource.getInstance().edit == false) {
                    _userLoginModel.value = ConsumedEvent(LoginUIModel(1))
                } else {
                    _userLoginModel.value = ConsumedEvent(LoginUIModel(0))
                }
            } else {
                showToast(r.msg ?: "登录失败")
                _userLoginModel.value = ConsumedEvent(null)
            }
            hideLoading()
        }
    }

}

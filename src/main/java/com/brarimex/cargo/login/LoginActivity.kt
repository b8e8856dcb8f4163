/*
 * Runs the login screen, which switches between a phone form and an email form, requests
 * verification codes, and submits a login for whichever form is active. Button taps call into
 * LoginViewModel, and three LiveData observers registered in setupLifecycle turn its results into
 * countdown changes, an error dialog or navigation. The loginType field is the state that both
 * changeLoginType and the login button read.
 */
package com.brarimex.cargo.login

import android.util.TypedValue
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.brarimex.cargo.comm.router.AppRouter
import com.brarimex.cargo.comm.router.UserRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.CargoWebViewActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.NormalMessageDialog
import com.brarimex.cargo.core.utilx.KeyboardUtil
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity: CargoBaseActivity<LoginViewModel>() {

    // Holds 0 for phone and 1 for email; starting at -1 lets the first changeLoginType(0, true)
    // pass its same-type guard.
    private var loginType = -1

    override val viewModel get() = loginViewModel

    private val loginViewModel: LoginViewModel by viewModels { LoginViewModelFactory() }

    override fun setLayoutId() = R.layout.activity_login

    override fun setupUI() {

        // firstIn is true here so the initial layout shows the phone form without moving the
        // keyboard.
        changeLoginType(0, true)
    }

    override fun setupEvent() {

        btnPhoneLogin.setOnClickListener {
            changeLoginType(0)
        }

        btnEmailLogin.setOnClickListener {
            changeLoginType(1)
        }

        phoneLoginView.getBtnCodeView().click {
            // Sends the typed phone number together with the countdown helper's getCodeTimes
            // value.
            viewModel.requestPhoneCode(phoneLoginView.phone , phoneLoginView.countdownHelper.getCodeTimes)
        }

        emailLoginView.btnCodeView.click {
            viewModel.requestEmailCode(emailLoginView.getEmail() , emailLoginView.countdownHelper.getCodeTimes)
        }

        btnLogin.click {

            // An unchecked agreement box stops the login with a toast, and no request is sent.
            if (!checkbox.isChecked){
                showToast("请先同意用户和隐私条款")
                return@click
            }

            // Only the form matching loginType is submitted; a value other than 0 or 1 sends
            // nothing.
            if (loginType == 0){
                viewModel.requestPhoneLogin(phoneLoginView.phone , phoneLoginView.code)
            }else if (loginType == 1){
                viewModel.requestEmailLogin(emailLoginView.getEmail() , emailLoginView.getCode())
            }
        }
    }

    // Both handlers ignore their View argument and open a fixed page in the in-app web view with a
    // title.
    fun onUserPrimaryClick1(v: View) {
        CargoWebViewActivity.start(this, "http://files.example/h5/userAgreement.html","用户政策和隐私协议")
    }
    fun onUserPrimaryClick2(v: View) {
        CargoWebViewActivity.start(this, "https://terms.example/privacy","隐私和Cookie政策")
    }

    override fun setupData() {}

    override fun setupLifecycle() {
        super.setupLifecycle()

        viewModel.phoneCodeUIModel.observe(this , Observer {
            // -1 calls retry on the countdown and 0 starts it. 1 opens a dialog whose two buttons
            // both dismiss it and cancel the countdown. Any other code is ignored.
            when(it.errCode){
                -1 -> {
                    //error
                    phoneLoginView.countdownHelper.retry()
                }
                0 -> {
                    //成功
                    phoneLoginView.countdownHelper.start()
                }
                1 -> {
                    NormalMessageDialog.newInstance("验证码获取异常？", null)
                        .setOkText("上报异常")
                        .setOnPositiveClick {
                            it.dismiss()
                            findViewById<PhoneLoginView>(R.id.phoneLoginView).countdownHelper.cancel()
                        }
                        .setOnNegativeClick {
                            it.dismiss()
                            findViewById<PhoneLoginView>(R.id.phoneLoginView).countdownHelper.cancel()
                        }.show(supportFragmentManager , "report")
                }
            }
        })

        // Handles the email code result with the same three-way mapping as the phone observer.
        viewModel.emailCodeUIModel.observe(this , Observer {
            when(it.errCode){
                -1 -> {
                    //error
                    emailLoginView.countdownHelper.retry()
                }
                0 -> {
                    //成功
                    emailLoginView.countdownHelper.start()
                }
                1 -> {
                    NormalMessageDialog.newInstance("验证码获取异常？", null)
                        .setOkText("上报异常")
                        .setOnPositiveClick {
                            it.dismiss()
                            findViewById<EmailLoginView>(R.id.emailLoginView).countdownHelper.cancel()
                        }
                        .setOnNegativeClick {
                            it.dismiss()
                            findViewById<EmailLoginView>(R.id.emailLoginView).countdownHelper.cancel()
                        }.show(supportFragmentManager , "report")
                }
            }
        })

        // Navigation runs only when consume() returns a value, so an event that yields null does
        // nothing.
        viewModel.userLoginModel.observe(this ,{ event ->
            event.consume()?.let {

                // navCode 0 routes to the main screen, and every other value routes to profile
                // editing.
                when(it.navCode){
                    0->{
                        AppRouter.routeToMain()
                    }else->{
                        UserRouter.routeToProfileEdit()
                    }
                }
            }
        })
    }

    // Returning early on the current type means repeated taps on the active tab do not replay the
    // animations or the keyboard swap.
    private fun changeLoginType(type:Int, firstIn:Boolean = false){
        if (loginType == type){
            return
        }

        loginType = type
        // Switching from email (1) to phone (0) fades line1 in over 500 ms from zero and fades
        // line2 out over 200 ms. It enlarges the phone tab to 20sp and shrinks email to 16sp,
        // hides the email form and fades the phone form in.
        if (type == 0){
            line1.alpha = 0F
            line1.animate()
                .alpha(1F)
                .setDuration(500)
                .start()
            line2.animate()
                .alpha(0F)
                .setDuration(200)
                .start()
            btnPhoneLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP , 20F)
            btnEmailLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP , 16F)

            emailLoginView.visibility = View.GONE
            phoneLoginView.visibility = View.VISIBLE

            phoneLoginView.alpha = 0F
            phoneLoginView.animate()
                .alpha(1F)
                .setDuration(500)
                .start()
            // The keyboard moves only on user switches, from the hidden form's input to the shown
            // one.
            if (!firstIn){
                KeyboardUtil.hideKeyboard(emailLoginView.inputView)
                KeyboardUtil.showKeyboard(phoneLoginView.getInputView())
            }

        }else{
            // Mirrors the phone branch with the roles of the two lines, tabs and forms swapped.
            line2.alpha = 0F
            line2.animate()
                .alpha(1F)
                .setDuration(500)
                .start()
            line1.animate()
                .alpha(0F)
                .setDuration(200)
                .start()
            btnEmailLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP , 20F)
            btnPhoneLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP , 16F)

            phoneLoginView.visibility = View.GONE
            emailLoginView.visibility = View.VISIBLE

            emailLoginView.alpha = 0F
            emailLoginView.animate()
                .alpha(1F)
                .setDuration(500)
                .start()

            if (!firstIn){
                KeyboardUtil.hideKeyboard(phoneLoginView.getInputView())
                KeyboardUtil.showKeyboard(emailLoginView.inputView)
            }

        }
    }

}

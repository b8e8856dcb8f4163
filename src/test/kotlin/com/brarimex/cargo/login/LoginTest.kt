/*
 * Exercises LoginActivity and SplashActivity against the server that ServerRule provides, whose
 * lastCode gives the verification code last sent to a phone or mail. The helpers find the phone or
 * mail form by id, type into its inputs and capture the next toast. waitFor is always given blocks
 * that return null until their condition holds. The tests cover the send countdown, login by phone
 * and by mail with the session it leaves in UserDataSource, form errors, the dialog after repeated
 * sends, the agreement links, and the splash screen's choice between home and login.
 */
package com.brarimex.cargo.login

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.app.ui.MainActivity
import com.brarimex.cargo.app.ui.splash.SplashActivity
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.CargoWebViewActivity
import com.brarimex.cargo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val rule = ServerRule()

    private val phone = "13800000000"
    private val mail = "shipper@example.com"

    /**
     * setup() runs create, start and resume, so the form is live when a test touches it.
     */
    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Both forms use the same input ids, so the lookup starts from the form's container to reach
     * the right field.
     */
    private fun LoginActivity.type(id: Int, form: Int, text: String) =
        findViewById<View>(form).findViewById<EditText>(id).setText(text)

    private fun toastAfter(action: () -> Unit): String {
        // Resetting first makes the toast returned the one the action raises, not one left over
        // from an earlier step.
        ShadowToast.reset()
        action()
        return waitFor { ShadowToast.getTextOfLatestToast() }
    }

    @Test
    fun phoneCodeStartsTheCountdownAndLogsInANewUserToProfileEditing() {
        val activity = login()
        val code = activity.findViewById<View>(R.id.phoneLoginView).findViewById<TextView>(R.id.btnCode)
        activity.type(R.id.inputView, R.id.phoneLoginView, phone)
        code.performClick()
        // A code recorded for this phone shows that the send request reached the server.
        waitFor { rule.server.lastCode(phone) }
        // The button must read 60S and be disabled, which is the start of the countdown.
        waitFor { "60S".takeIf { code.text == it && !code.isEnabled } }

        // The code is read back from the server, so the test does not depend on how codes are
        // made.
        activity.type(R.id.inputCodeView, R.id.phoneLoginView, rule.server.lastCode(phone)!!)
        // The agreement box must be ticked, since formErrorsShowTheAppsMessages shows that login
        // is refused without it.
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        activity.findViewById<View>(R.id.btnLogin).performClick()

        // A value in userLoginModel marks the end of the login request, by which time the session
        // is stored.
        val next = waitFor { activity.viewModel.userLoginModel.value?.peek() }
        assertNotNull(UserDataSource.getInstance().token)
        assertEquals(phone, UserDataSource.getInstance().user!!.mobile)
        // edit false marks a profile that was never saved, which splashFollowsTheStoredSession
        // shows is dropped on the next start.
        assertEquals(false, UserDataSource.getInstance().edit)
        // a user who has not filled in the profile is sent to profile editing
        assertEquals(1, next.navCode)
    }

    @Test
    fun mailCodeLogsIn() {
        val activity = login()
        // Switches to the mail form before typing into it.
        activity.findViewById<View>(R.id.btnEmailLogin).performClick()
        activity.type(R.id.inputView, R.id.emailLoginView, mail)
        activity.findViewById<View>(R.id.emailLoginView).findViewById<View>(R.id.btnCode).performClick()
        val sent = waitFor { rule.server.lastCode(mail) }

        activity.type(R.id.inputCodeView, R.id.emailLoginView, sent)
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        activity.findViewById<View>(R.id.btnLogin).performClick()

        waitFor { activity.viewModel.userLoginModel.value?.peek() }
        assertNotNull(UserDataSource.getInstance().token)
        assertEquals(mail, UserDataSource.getInstance().user!!.email)
    }

    @Test
    fun formErrorsShowTheAppsMessages() {
        val activity = login()
        // Ten digits, one fewer than the eleven-digit phone used elsewhere, so the app shows its
        // toast and no code is recorded.
        activity.type(R.id.inputView, R.id.phoneLoginView, "2380000000")
        assertEquals("请输入正确的手机号码", toastAfter {
            activity.findViewById<View>(R.id.phoneLoginView).findViewById<View>(R.id.btnCode).performClick()
        })
        assertNull(rule.server.lastCode("2380000000"))

        activity.type(R.id.inputView, R.id.phoneLoginView, phone)
        activity.type(R.id.inputCodeView, R.id.phoneLoginView, "123456")
        // The number and the code are both filled in but the box is left unticked, so this toast
        // comes from the agreement check.
        assertEquals("请先同意用户和隐私条款", toastAfter { activity.findViewById<View>(R.id.btnLogin).performClick() })

        activity.findViewById<View>(R.id.phoneLoginView).findViewById<View>(R.id.btnCode).performClick()
        val sent = waitFor { rule.server.lastCode(phone) }
        // Picks a six-digit code that is sure to differ from the one sent, so the server rejects
        // it.
        activity.type(R.id.inputCodeView, R.id.phoneLoginView, if (sent == "111111") "222222" else "111111")
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        assertEquals("验证码错误", toastAfter { activity.findViewById<View>(R.id.btnLogin).performClick() })
        // A refused login must leave no token behind.
        assertNull(UserDataSource.getInstance().token)
    }

    @Test
    fun moreThanThreeSendsShowTheDialog() {
        val activity = login()
        val code = activity.findViewById<View>(R.id.phoneLoginView).findViewById<TextView>(R.id.btnCode)
        activity.type(R.id.inputView, R.id.phoneLoginView, phone)
        // Each round sends a code, waits for the button to lock, then runs the looper 61 s past
        // the countdown so the button unlocks with its resend label.
        repeat(4) {
            code.performClick()
            waitFor { true.takeIf { !code.isEnabled } }
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
            assertEquals("重新发送", code.text)
        }
        // After four completed sends, this one is answered by the dialog tagged report instead.
        code.performClick()
        ShadowLooper.idleMainLooper()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("report") as DialogFragment?)
    }

    @Test
    fun agreementLinksOpenTheirPages() {
        val activity = login()
        // The click handlers are called directly with any view, since only the started intent is
        // checked.
        activity.onUserPrimaryClick1(activity.window.decorView)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CargoWebViewActivity::class.java.name, intent.component!!.className)
        // The first link opens the in-app web screen, with the agreement page's URL as the url
        // extra.
        assertEquals("http://files.example/h5/userAgreement.html", intent.getStringExtra("url"))
        activity.onUserPrimaryClick2(activity.window.decorView)
        assertEquals("https://terms.example/privacy", shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun splashFollowsTheStoredSession() {
        val session = UserDataSource.getInstance()
        session.user = User("1", "u", null, null, null, null, phone, null, null, null, 0)
        session.token = "t"
        session.edit = true
        // The splash starts its next screen through the application, so the intent is read from
        // the application's shadow.
        var splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val home = waitFor { shadowOf(splash.application).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, home.component!!.className)

        // a session whose profile was never saved is dropped, and login is shown
        session.edit = false
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = waitFor { shadowOf(splash.application).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertNull(session.token)
    }
}

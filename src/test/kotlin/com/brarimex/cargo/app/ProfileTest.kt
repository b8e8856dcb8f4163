/*
 * Checks the profile screen. It shows the signed-in user and the addresses the home screen synced
 * into Room, and its buttons open the edit, add-address and app-store pages. Confirming the exit
 * dialog clears the session and starts login in a new task. The home screen is built first only
 * for that sync; the profile reads addresses after it has run.
 */
package com.brarimex.cargo.app

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.address.manager.AddressEditActivity
import com.brarimex.cargo.app.ui.user.edit.ProfileEditActivity
import com.brarimex.cargo.app.ui.user.profile.UserProfileActivity
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.login.LoginActivity
import com.brarimex.cargo.order.Shipper
import com.brarimex.cargo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    @get:Rule
    val rule = ServerRule()

    @Test
    fun profileShowsTheUserAndAddressesAndLogsOut() {
        // Prepares the server side for this user; the single address listed below comes from it
        // through the home screen's sync.
        Shipper(rule.server)
        UserDataSource.getInstance().user =
            User("1", "shipper", "张三", null, null, "z@example.com", "13900000001", "远航物流", null, "调度", 0)
        // the home screen syncs the server's addresses into Room
        val home = Robolectric.buildActivity(com.brarimex.cargo.app.ui.MainActivity::class.java).setup().get()
        // Non-empty area text shows that the address load, and with it the sync, has finished.
        waitFor { home.findViewById<TextView>(R.id.areaView).text.toString().takeIf { it.isNotEmpty() } }

        val activity = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        assertEquals("张三", activity.findViewById<TextView>(R.id.nameView).text)
        assertEquals("远航物流", activity.findViewById<TextView>(R.id.companyView).text)
        assertEquals("z@example.com", activity.findViewById<TextView>(R.id.emailView).text)
        val addresses = activity.findViewById<ViewGroup>(R.id.addressLayout)
        // Exactly one synced address row is expected.
        waitFor { true.takeIf { addresses.childCount == 1 } }
        assertEquals("张江工厂", addresses.getChildAt(0).findViewById<TextView>(R.id.companyView).text)

        val app = activity.application
        activity.findViewById<View>(R.id.btnEdit).performClick()
        assertEquals(ProfileEditActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        activity.findViewById<View>(R.id.btnAdd).performClick()
        assertEquals(AddressEditActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }.component!!.className)
        activity.findViewById<View>(R.id.versionView).performClick()
        // The version row opens the store page for the app's package as a market: URI.
        assertEquals("market://details?id=com.brarimex.cargo", shadowOf(app).nextStartedActivity.dataString)

        // The title bar's next text view opens the exit dialog tagged exit.
        activity.findViewById<UISimpleTitleBar>(R.id.titleBarView).getNextTextView().performClick()
        ShadowLooper.idleMainLooper()
        (activity.supportFragmentManager.findFragmentByTag("exit") as DialogFragment)
            .dialog!!.findViewById<TextView>(com.brarimex.cargo.core.R.id.btnOk).performClick()
        val login = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Only the NEW_TASK bit is checked; other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, login.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        // Logging out clears both the token and the user.
        assertNull(UserDataSource.getInstance().token)
        assertNull(UserDataSource.getInstance().user)
    }
}

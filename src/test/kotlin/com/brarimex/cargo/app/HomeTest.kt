/*
 * Runs the main screen against the rule's server: the user card, the default address, and the
 * order-status rows with their count bubbles. It also checks the screens that rows and buttons
 * open, the double back press to leave, and a stopped server that must leave the screen usable.
 * Orders are placed through Shipper before the activity is built, so the first load already sees
 * them.
 */
package com.brarimex.cargo.app

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.app.ui.MainActivity
import com.brarimex.cargo.app.ui.inquiry.form.OrderFormActivity
import com.brarimex.cargo.app.ui.user.feedback.FeedbackActivity
import com.brarimex.cargo.app.ui.user.profile.UserProfileActivity
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.model.User
import com.brarimex.cargo.comm.ui.PermissionActivity
import com.brarimex.cargo.order.OrderMainActivity
import com.brarimex.cargo.order.Shipper
import com.brarimex.cargo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Polls until the application has started another activity and returns its intent.
     */
    private fun MainActivity.next() = waitFor { shadowOf(application).nextStartedActivity }

    @Test
    fun homeShowsTheUserTheDefaultAddressAndTheOrderRows() {
        val shipper = Shipper(rule.server)
        // Two orders, one advanced to 4. The rows then show a count of 1 in row 0 and in row 3,
        // and no bubble in row 1.
        shipper.order()
        shipper.order(4)
        // The signed-in user that the card reads from.
        UserDataSource.getInstance().user = User("1", "shipper", "张三", null, null, null, "13900000001", null, null, null, 0)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the permission screen comes first while permissions are missing
        assertEquals(PermissionActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        assertEquals("张三", activity.findViewById<TextView>(R.id.nameView).text)
        waitFor { activity.findViewById<TextView>(R.id.areaView).text.toString().takeIf { it.contains("科苑路1号") } }
        val rows = activity.findViewById<LinearLayout>(R.id.statusLayout)
        val bubble = { row: Int -> rows.getChildAt(row).findViewById<TextView>(R.id.textView) }
        // The wait ends once there are five rows and row 3's bubble is visible.
        waitFor { true.takeIf { rows.childCount == 5 && bubble(3).visibility == View.VISIBLE } }
        assertEquals("1", bubble(0).text)
        assertEquals("1", bubble(3).text)
        assertEquals(View.GONE, bubble(1).visibility)

        // Row 3 opens the order list with key YSZ.
        rows.getChildAt(3).performClick()
        val orders = activity.next()
        assertEquals(OrderMainActivity::class.java.name, orders.component!!.className)
        assertEquals("YSZ", orders.getStringExtra("key"))

        activity.findViewById<View>(R.id.btnExitPrice).performClick()
        val form = activity.next()
        assertEquals(OrderFormActivity::class.java.name, form.component!!.className)
        // btnExitPrice opens the order form with type 1.
        assertEquals(1, form.getIntExtra("type", -1))
        activity.findViewById<View>(R.id.userCardView).performClick()
        assertEquals(UserProfileActivity::class.java.name, activity.next().component!!.className)
        activity.findViewById<View>(R.id.btnFeedback).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // back once only warns; twice leaves
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFailingServerLeavesTheHomeUsable() {
        // Stopped before the screen starts, so every request fails.
        rule.server.stop()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refresh.isRefreshing = true
        // The failed answer that follows pause and resume must still clear the refresh spinner.
        controller.pause().resume()
        waitFor { true.takeIf { !refresh.isRefreshing } }
        // the rows shown before the answer stay; no address is shown
        assertEquals(5, activity.findViewById<LinearLayout>(R.id.statusLayout).childCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.locationView).visibility)
    }
}

/*
 * Opens order details from the order lists and checks what they show and what their actions do.
 * Shipper places orders on the server, and advanceOrder moves them to later statuses. Each test
 * places orders, loads a list through OrderRouter, changes the order on the server and then taps a
 * row, so the row's status and the server's status differ. The checks separate what comes from the
 * row (the step fragment and the header) from what comes from the detail fetched by id, and they
 * follow cancel and delete back into the lists.
 */
package com.brarimex.cargo.order

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.address.maps.RoutePlanningActivity
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.router.OrderRouter
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.order.detail.OrderDetailActivity
import com.brarimex.cargo.order.detail.OrderStep12Fragment
import com.brarimex.cargo.order.detail.OrderStep345Fragment
import com.brarimex.cargo.server.Reference
import com.brarimex.cargo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderDetailTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * The router starts the activity, opened builds it from that intent, and list waits for its
     * list fragment.
     */
    private fun allOrders(): OrderListFragment {
        OrderRouter.routeToOrderAll()
        return opened(OrderAllActivity::class.java).list()
    }

    private fun OrderDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the next activity started through the application, requires it to be a dial intent,
     * and gives its tel: URI.
     */
    private fun dialed(): String = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        .also { assertEquals(Intent.ACTION_DIAL, it.action) }.data.toString()

    @Test
    fun aRowOpensTheDetailRefreshedByIdWithItsCards() {
        // The order is at status 3 when listed, and advanceOrder moves it to 4 only after the list
        // loads, so the row keeps 3.
        val id = Shipper(rule.server).order(3)
        val list = allOrders()
        list.load()
        rule.server.advanceOrder(id, 4)
        list.row(0).performClick()
        val detail = opened(OrderDetailActivity::class.java)

        // the row's status (3) picks the step fragment and the header; the cards show the order as refreshed (4)
        assertTrue(detail.supportFragmentManager.findFragmentByTag(OrderDetailActivity.TAG_STEP) is OrderStep345Fragment)
        // Status icons are GradientDrawables drawn above the label (compound index 1 is the top),
        // and their fill color tells which status image is set.
        fun icon(view: Int) = (detail.findViewById<TextView>(view).compoundDrawables[1] as GradientDrawable).color!!.defaultColor
        fun color(res: Int) = (detail.getDrawable(res) as GradientDrawable).color!!.defaultColor
        assertEquals(color(R.drawable.icon_order_status_yqr_s), icon(R.id.statusYQRView))
        assertEquals(color(R.drawable.icon_order_status_ysz_n), icon(R.id.statusYSZView))
        // The status text is waited for because it comes from the detail fetched by id, which is
        // at status 4.
        waitFor { "已派车".takeIf { detail.text(R.id.statusView) == it } }
        assertEquals("20GPx1 1000KG", detail.text(R.id.containerInfoView))
        assertTrue(detail.text(R.id.totalCostView).startsWith("RMB "))
        assertEquals("王师傅", detail.text(R.id.nameView))
        // the matching, then the fleet's departure and pick-up
        val rows = detail.findViewById<LinearLayout>(R.id.transportLayoutView)
        assertEquals(listOf("系统将订单匹配给王师傅", "司机已出发", "已提箱"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.text01).text.toString() })

        detail.findViewById<TextView>(R.id.btnCall).performClick()
        // confirm presses OK in the latest dialog, and the dial starts only after that.
        confirm()
        assertTrue(dialed().startsWith("tel:1390000"))

        detail.findViewById<View>(R.id.mapImageView).performClick()
        val map = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(RoutePlanningActivity::class.java.name, map.component!!.className)
        // The map screen receives the whole OrderDetail as a parcelable, and its id must match the
        // opened order.
        assertEquals(id, map.getParcelableExtra<OrderDetail>("detail")!!.id)

        detail.findViewById<UISimpleTitleBar>(R.id.titleBarView).getNextTextView().performClick()
        confirm()
        // The title bar's right-hand text dials the service line, not the driver's number.
        assertEquals("tel:${Reference.SERVICE_MOBILE}", dialed())

        // shown in full, then refreshed with more steps: those past the third hide behind the more button again
        detail.findViewById<View>(R.id.btnMore).performClick()
        rule.server.advanceOrder(id, 5)
        // Fetches the detail again by id straight through the view model, without reopening the
        // screen.
        detail.viewModel.queryOrderDetailById(id)
        // Five step rows at status 5, against three at status 4.
        waitFor { rows.takeIf { it.childCount == 5 } }
        val more = detail.findViewById<View>(R.id.btnMore)
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()
        // After the second press, all five rows are visible.
        assertEquals(List(5) { View.VISIBLE }, (0 until rows.childCount).map { rows.getChildAt(it).visibility })
    }

    @Test
    fun theDetailFollowsTheOrderAsRefreshedNotItsRow() {
        val id = Shipper(rule.server).order(1)
        val all = allOrders()
        all.load()
        // The order moves to 5 after the all-orders list has loaded, so its row still holds status
        // 1.
        rule.server.advanceOrder(id, 5)
        OrderRouter.routeToOrderMain("YWC")
        // Opened with YWC, pager position 4 is the finished tab.
        val finished = opened(OrderMainActivity::class.java).list(4)
        assertEquals(listOf(id), finished.load().data.map { it.id })

        // the row says placed (1), the server finished (5): the button turns to deleting
        all.row(0).performClick()
        val detail = opened(OrderDetailActivity::class.java)
        // The button's label follows the fetched status 5, not the row's 1.
        waitFor { "删除订单".takeIf { detail.findViewById<TextView>(R.id.btnCallKf).text == it } }

        // a step fragment that comes after the detail arrived shows it too
        detail.supportFragmentManager.beginTransaction()
            .replace(R.id.contentView, OrderStep12Fragment.newInstance(0, 0), OrderDetailActivity.TAG_STEP).commitNow()
        // commitNow attaches the fragment synchronously, so it must take the detail that already
        // arrived and show it at once.
        assertEquals("已完成", detail.text(R.id.statusView))

        // deleting it refreshes the finished tab, which the row's status doesn't name
        detail.findViewById<TextView>(R.id.btnCallKf).performClick()
        confirm()
        // The finished tab's adapter empties once the refresh triggered by the delete reaches it.
        waitFor { finished.adapter.data.takeIf { it.isEmpty() } }
    }

    @Test
    fun cancelAndDeleteFromTheDetailRefreshTheLists() {
        val shipper = Shipper(rule.server)
        val placed = shipper.order(1)
        val done = shipper.order(5)
        OrderRouter.routeToOrderMain("YWC")
        val main = opened(OrderMainActivity::class.java)
        val finished = main.list(4)
        // Before any action, the finished tab holds only the order at status 5.
        assertEquals(listOf(done), finished.load().data.map { it.id })
        val all = allOrders()
        all.load()

        // All orders are listed newest first (theTitleBarOpensAllOrders checks this), so row 1 is
        // the order at status 1 and row 0 is the one at status 5.
        all.row(1).performClick()
        var detail = opened(OrderDetailActivity::class.java)
        // Status 1 gives OrderStep12Fragment, where status 3 gave OrderStep345Fragment.
        assertTrue(detail.supportFragmentManager.findFragmentByTag(OrderDetailActivity.TAG_STEP) is OrderStep12Fragment)
        detail.findViewById<TextView>(R.id.btnCallKf).apply { assertEquals("取消订单", text) }.performClick()
        confirm()
        assertEquals("订单已取消", waitFor { ShadowToast.getTextOfLatestToast() })
        // A successful cancel closes the detail.
        assertTrue(detail.isFinishing)
        // the cancelled order moves to the finished tab (5 and 6)
        waitFor { finished.adapter.data.map { it.id }.takeIf { it == listOf(done, placed) } }
        // In the all-orders list, the cancelled order is last and now has status 6.
        waitFor { all.adapter.data.takeIf { it.last().orderStatus == 6 } }

        // Row 0 is still the finished order, whose button deletes.
        all.row(0).performClick()
        detail = opened(OrderDetailActivity::class.java)
        detail.findViewById<TextView>(R.id.btnCallKf).apply { assertEquals("删除订单", text) }.performClick()
        confirm()
        // Skips the cancel toast if it is still the latest, waiting for the delete's own toast.
        assertEquals("订单已删除", waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it != "订单已取消" } })
        waitFor { finished.adapter.data.map { it.id }.takeIf { it == listOf(placed) } }
        // Both lists end up holding only the cancelled order.
        waitFor { all.adapter.data.map { it.id }.takeIf { it == listOf(placed) } }
    }

    @Test
    fun aCancelTheServerRefusesLeavesTheDetailOpen() {
        val id = Shipper(rule.server).order(1)
        val list = allOrders()
        list.load()
        list.row(0).performClick()
        val detail = opened(OrderDetailActivity::class.java)
        waitFor { "已下单".takeIf { detail.text(R.id.statusView) == it } }
        // The order moves to 2 after the detail showed status 1, so the screen still acts on 1
        // while the server holds 2.
        rule.server.advanceOrder(id, 2)
        detail.findViewById<TextView>(R.id.btnCallKf).performClick()
        confirm()
        assertEquals("订单已派车，不能取消", waitFor { ShadowToast.getTextOfLatestToast() })
        // A refused cancel leaves the detail open.
        assertFalse(detail.isFinishing)
    }
}

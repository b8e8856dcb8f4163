/*
 * Checks OrderMainActivity's tabs, counts and paged lists against orders placed through Shipper.
 * The tabs and counts helpers read the OrderTabView children of the tab layout, giving an empty
 * string for a hidden count. The first test opens on the YQR tab and walks through the first load,
 * a failed and retried second page, pull-to-refresh, the empty view and a failed count request.
 * The second test opens all orders from the title bar and checks their order and labels.
 */
package com.brarimex.cargo.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.comm.event.OrderTabRefreshEvent
import com.brarimex.cargo.comm.router.OrderRouter
import com.brarimex.cargo.waitFor
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import kotlinx.android.synthetic.main.activity_order_main.*
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderMainTest {
    @get:Rule
    val rule = ServerRule()

    /**
     * Only OrderTabView children count as tabs, and any other child of the tab layout is skipped.
     */
    private fun OrderMainActivity.tabs() = (0 until tabLayout.childCount).map { tabLayout.getChildAt(it) }.filterIsInstance<OrderTabView>()

    /**
     * A hidden count reads as an empty string, so tabs without orders give "" in the expected
     * lists.
     */
    private fun OrderMainActivity.counts() = tabs().map { tab ->
        tab.findViewById<TextView>(R.id.textView).run { if (visibility == View.VISIBLE) text.toString() else "" }
    }

    @Test
    fun theHomeRowsTabOpensWithCountsAndItsListPages() {
        val shipper = Shipper(rule.server)
        // 12 orders at status 3, plus one each at 1, 5 and 6, make 15 in all.
        repeat(12) { shipper.order(3) }
        shipper.order(1)
        shipper.order(5)
        shipper.order(6)

        OrderRouter.routeToOrderMain("YQR")
        val main = opened(OrderMainActivity::class.java)
        // YQR selects pager position 2, the tab that holds the status-3 orders.
        assertEquals(2, main.viewPager.currentItem)
        assertEquals(View.VISIBLE, main.tabs()[2].findViewById<View>(R.id.line1).visibility)
        val list = main.list(2)
        // The first page holds 10 of the 12 orders.
        assertEquals(10, list.load().data.size)
        // "5" and "6" are counted together on the last tab
        waitFor { main.counts().takeIf { it == listOf("1", "", "12", "", "2") } }

        // scrolling to the end asks for the second page; when that fails, a tap on the footer asks
        // for it again and gets it, the last one
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Only the next request to the page endpoint fails, so the retry below succeeds.
        rule.server.failNext("/api/bookingordertruck/page")
        // Scrolling to position 10, just past the ten rows, reaches the load-more footer and asks
        // for page 2, which fails.
        assertEquals(LoadMoreStatus.Fail, list.load { rows.scrollToPosition(10) }.loadMoreModule.loadMoreStatus)
        // Row 10 is the footer, and tapping it retries and brings the last 2 orders: 10 + 2 = 12.
        assertEquals(12, list.load { list.row(10).performClick() }.data.size)
        // After the last page, the footer reports End.
        assertEquals(LoadMoreStatus.End, list.adapter.loadMoreModule.loadMoreStatus)

        // pulling (at the top) to refresh starts again from page 1, and the counts follow
        shipper.order(3)
        rows.scrollToPosition(0)
        val refresh = list.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        // The listener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // called as a pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // A refresh reloads page 1, which holds 10 of the now 13 orders.
        assertEquals(10, list.load { (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }.data.size)
        // The status-3 count goes from 12 to 13 with the order just placed.
        waitFor { main.counts().takeIf { it[2] == "13" } }

        // a tab without orders shows the empty view
        main.tabs()[1].performClick()
        val empty = main.list(1)
        assertEquals(0, empty.load().data.size)
        assertEquals("暂无“派车中”数据", empty.requireView().findViewById<TextView>(R.id.emptyTextView).text)

        // counts that fail leave the tabs as they are
        rule.server.stop()
        EventBus.getDefault().post(OrderTabRefreshEvent())
        waitFor { main.viewModel.orderStatusNumUIModel.value?.takeIf { it.isEmpty() } }
        assertEquals(5, main.tabs().size)
    }

    @Test
    fun theTitleBarOpensAllOrders() {
        val shipper = Shipper(rule.server)
        // Places one order at each status from 1 to 6.
        val ids = (1..6).map { shipper.order(it) }
        OrderRouter.routeToOrderMain("YDC")
        opened(OrderMainActivity::class.java).titleBarView.getNextTextView().performClick()
        val list = opened(OrderAllActivity::class.java).list()
        // All orders are listed newest first.
        assertEquals(ids.reversed(), list.load().data.map { it.id })
        // Rows 0 and 1 are the orders at statuses 6 and 5.
        assertEquals("已取消", list.row(0).findViewById<TextView>(R.id.statusView).text)
        assertEquals("已完成", list.row(1).findViewById<TextView>(R.id.statusView).text)
    }
}

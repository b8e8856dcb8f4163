package com.brarimex.cargo.order

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.comm.router.OrderRouter
import com.brarimex.cargo.waitFor
import kotlinx.android.synthetic.main.activity_order_main.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderMainTest {
    @get:Rule
    val rule = ServerRule()

    private fun OrderMainActivity.tabs() = (0 until tabLayout.childCount).map { tabLayout.getChildAt(it) }.filterIsInstance<OrderTabView>()

    private fun OrderMainActivity.list(position: Int) =
        waitFor { supportFragmentManager.findFragmentByTag("f$position") as OrderListFragment? }

    @Test
    fun theHomeRowsTabOpensWithCountsAndItsListPages() {
        val shipper = Shipper(rule.server)
        repeat(12) { shipper.order(3) }
        shipper.order(1)
        shipper.order(5)
        shipper.order(6)

        OrderRouter.routeToOrderMain("YQR")
        val main = opened(OrderMainActivity::class.java)
        assertEquals(2, main.viewPager.currentItem)
        val list = main.list(2)
        assertEquals(10, list.load().data.size)
        val counts = waitFor {
            main.tabs().map { it.findViewById<TextView>(R.id.textView) }
                .takeIf { tabs -> tabs[2].visibility == View.VISIBLE }
        }
        assertEquals(listOf("1", "", "12", "", "2"), counts.map { if (it.visibility == View.VISIBLE) it.text.toString() else "" })
        assertEquals(View.VISIBLE, main.tabs()[2].findViewById<View>(R.id.line1).visibility)

        // load more: the second page is the last
        assertEquals(12, list.load { list.adapter.loadMoreModule.loadMoreToLoading() }.data.size)
        assertEquals(com.chad.library.adapter.base.loadmore.LoadMoreStatus.End, list.adapter.loadMoreModule.loadMoreStatus)

        // pull to refresh starts again from page 1
        shipper.order(3)
        val refresh = list.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        assertEquals(10, list.load { (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }.data.size)
        assertEquals("13", waitFor { main.tabs()[2].findViewById<TextView>(R.id.textView).text.toString().takeIf { it == "13" } })

        // a tab without orders shows the empty view
        main.tabs()[1].performClick()
        val empty = main.list(1)
        assertEquals(0, empty.load().data.size)
        assertEquals("暂无“派车中”数据", empty.requireView().findViewById<TextView>(R.id.emptyTextView).text)

        // counts that fail leave the tabs as they are
        rule.server.stop()
        org.greenrobot.eventbus.EventBus.getDefault().post(com.brarimex.cargo.comm.event.OrderTabRefreshEvent())
        waitFor { main.viewModel.orderStatusNumUIModel.value?.takeIf { it.isEmpty() } }
        assertEquals(5, main.tabs().size)
    }
}

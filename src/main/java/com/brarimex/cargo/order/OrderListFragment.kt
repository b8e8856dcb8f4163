/*
 * Shows a paged, pull-to-refresh list of orders, filtered by one or more status codes taken from
 * an optional OrderUIModel argument. setupUI works out the status filter and builds the adapter
 * with its empty view, setupData starts the first query and observes OrderViewModel, and
 * setupEvent wires the swipe and load-more listeners. Refresh and load-more share the page counter
 * current: refresh resets it to 1, load-more increments it before querying, and the observer
 * overwrites it with the page the response reports. An EventBus subscriber reloads the list when a
 * tab change touches one of its statuses.
 */
package com.brarimex.cargo.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brarimex.cargo.comm.event.OrderTabListChangedEvent
import com.brarimex.cargo.comm.event.OrderTabRefreshEvent
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.router.OrderRouter
import com.brarimex.cargo.core.CargoBaseFragment
import com.brarimex.cargo.core.PageResp
import com.brarimex.cargo.core.ktx.itemClick
import com.brarimex.cargo.core.ktx.setOnLoadMoreCallback
import com.brarimex.cargo.order.data.OrderStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderListFragment : CargoBaseFragment() {

    companion object {

        /**
         * Arguments are set only when a model is passed; with null the fragment gets no bundle, so
         * setupUI finds no model and queries all statuses.
         */
        fun newInstance(orderUIModel: OrderUIModel? = null): OrderListFragment {
            val fragment = OrderListFragment()
            orderUIModel?.let {
                val bundle = Bundle()
                bundle.putParcelable("model", it)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    private val viewModel: OrderViewModel by viewModels { OrderViewModelFactory() }
    private lateinit var adapter: OrderStatusAdapter
    private var loadMoreCompleted = false
    private var model: OrderUIModel? = null

    override fun setLayoutId(): Int = R.layout.fragment_order_list

    override fun setupUI(view: View) {
        model = arguments?.getParcelable("model")
        // without a model every status is queried
        orderStatusIn = model?.let {
            // OrderStatus.YWC maps to two codes, 5 and 6; any other status is queried by its key
            // parsed as an Int, so a key of "3" gives [3].
            if (it.id == OrderStatus.YWC) {
                intArrayOf(5, 6)
            } else {
                intArrayOf(it.id.key.toInt())
            }
        } ?: intArrayOf(1, 2, 3, 4, 5, 6)
        //config recyclerview
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)

        adapter = OrderStatusAdapter()

        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_order_empty, null, false)
        // The message names the model's title, or 全部 when there is no model.
        emptyView.findViewById<TextView>(R.id.emptyTextView).text =
            "暂无“${model?.title ?: "全部"}”数据"
        adapter.setEmptyView(emptyView)
        adapter.loadMoreModule?.isEnableLoadMoreIfNotFullPage = true

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun setupData() {
        //fetch order list
        refresh(true)

        adapter.itemClick { quickAdapter, _, position ->
            OrderRouter.routeToOrderDetail(quickAdapter.getItem(position) as OrderDetail)
        }
        viewModel.orderPageListUiModel.observe(this, Observer {
            // The update is handled only when consume() returns non-null, and the swipe indicator
            // is stopped for both success and failure.
            it.consume()?.let { uiModel ->
                refreshCompleted()
                if (uiModel.success) {
                    val data: PageResp<OrderDetail>? = uiModel.page
                    data?.let {
                        // The page number from the response replaces the local counter, so the
                        // next load-more asks for the page after the one actually returned.
                        current = it.currPage
                        // loadCompleted reads this flag to either end the footer or leave it ready
                        // for another page.
                        loadMoreCompleted = it.isLoadCompleted()
                        // A refresh replaces the whole list and posts OrderTabRefreshEvent, while
                        // a load-more appends its items and settles the footer.
                        if (uiModel.refresh) {
                            EventBus.getDefault().post(OrderTabRefreshEvent())
                            refreshCompleted()
                            adapter.setNewData(it.items?.toMutableList())
                        } else {
                            it.items?.let { list ->
                                adapter.addData(list)
                            }
                            loadCompleted(true)
                        }
                    }
                } else {
                    if (uiModel.refresh) {
                        refreshCompleted()
                    } else {
                        // The failed page was not loaded, so a retry asks for it again.
                        current--
                        loadCompleted(false)
                    }
                }
            }
        })
    }

    private fun refreshCompleted() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }

    private fun loadCompleted(success: Boolean) {
        if (success) {
            if (loadMoreCompleted) {
                adapter.loadMoreModule?.loadMoreEnd()
            } else {
                adapter.loadMoreModule?.loadMoreComplete()
            }
        } else {
            adapter.loadMoreModule?.loadMoreFail()
        }
    }

    private fun refresh(showUI: Boolean) {
        if (showUI) {
            // Setting isRefreshing is posted to the view's message queue, so it runs after the
            // current pass on the main thread.
            requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).post {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
                    true
            }
        }
        current = 1
        viewModel.queryOrderListByStatus(orderStatusIn, current)
    }

    private fun loadmore() {
        // Example: after page 2 has loaded, this requests page 3; if that request fails, the
        // observer steps current back to 2, so the next attempt asks for page 3 again.
        current++
        viewModel.queryOrderListByStatus(orderStatusIn, current)
    }

    override fun setupEvent(view: View) {

        //set refresh listener
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refresh(false)
        }
        //set load more listener
        adapter.setOnLoadMoreCallback {
            loadmore()
        }
    }

    private var current: Int = 1

    /**
     * setupUI overwrites this with the real filter before any query reads it.
     */
    private var orderStatusIn: IntArray = intArrayOf(1)

    override fun isEventBusEnable(): Boolean = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderTabChangedMainEvent(event: OrderTabListChangedEvent) {
        //刷新
        if (orderStatusIn.contains(event.tab)) {
            refresh(true)
        }
    }
}

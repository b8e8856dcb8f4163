/*
 * Backs the order screens by launching a coroutine per request, running the repository call inside
 * withContext and publishing the outcome to a LiveData. Status counts go to a plain list LiveData,
 * while page, detail, delete and cancel results are wrapped in ConsumedEvent. Detail, delete and
 * cancel requests show a loading indicator around the call and toast the message on failure. Base
 * info is only kept in a field.
 */
package com.brarimex.cargo.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.comm.model.BaseInfo
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.order.data.OrderDetailUiModel
import com.brarimex.cargo.order.data.OrderPageUiModel
import com.brarimex.cargo.order.data.OrderRepository
import com.brarimex.cargo.order.http.OrderPageListReq

class OrderViewModel(private val repository: OrderRepository) : CargoViewModel() {

    val orderStatusNumUIModel: LiveData<List<OrderUIModel>> get() = _orderStatusNumUIModel

    private val _orderStatusNumUIModel: MutableLiveData<List<OrderUIModel>> = MutableLiveData()

    val orderPageListUiModel: LiveData<ConsumedEvent<OrderPageUiModel>> get() = _orderPageListUIModel

    private val _orderPageListUIModel: MutableLiveData<ConsumedEvent<OrderPageUiModel>> = MutableLiveData()

    val orderDetailUiModel: LiveData<ConsumedEvent<OrderDetailUiModel>> get() = _orderDetailUiModel

    private val _orderDetailUiModel: MutableLiveData<ConsumedEvent<OrderDetailUiModel>> = MutableLiveData()


    val orderDeletedUiModel: LiveData<ConsumedEvent<Boolean>> get() = _orderDeletedUiModel

    private val _orderDeletedUiModel: MutableLiveData<ConsumedEvent<Boolean>> = MutableLiveData()

    val orderCanceledUiModel: LiveData<ConsumedEvent<Boolean>> get() = _orderCanceledUiModel

    private val _orderCanceledUiModel: MutableLiveData<ConsumedEvent<Boolean>> = MutableLiveData()

    /**
     * Stays null until queryBaseInfo succeeds; a failed query leaves the previous value in place.
     */
    var baseInfo: BaseInfo? = null

    fun requestOrderStatusNum() = launch {
        //默认显示
        _orderStatusNumUIModel.value = OrderUIModel.itemMapOfModel.values.toList()
        val result = withContext { repository.requestOrderStatusNum() }
        if (!result.success() || result.data == null) {
            // On failure or missing data the list is emptied rather than left at the defaults.
            _orderStatusNumUIModel.value = listOf()
            return@launch
        }
        // 状态 5 与状态 6 的数量合并显示在状态 5 上
        val model = OrderUIModel.itemMapOfModel["5"]
        // Reset before summing, because itemMapOfModel is shared and repeated calls would
        // otherwise keep adding to the old count. For example, {"5":2,"6":3,"1":4} gives status 5
        // a count of 5 and status 1 a count of 4.
        model?.msgCnt = 0
        result.data!!.entries.forEach {
            if (it.key == "6" || it.key == "5") {
                OrderUIModel.itemMapOfModel["5"]?.let { uiModel ->
                    uiModel.msgCnt += it.value
                }
            } else {
                // Keys with no matching item are ignored. Items whose key is missing from the
                // result keep their earlier count.
                OrderUIModel.itemMapOfModel[it.key]?.msgCnt = it.value
            }
        }
        _orderStatusNumUIModel.postValue(OrderUIModel.itemMapOfModel.values.toList())
    }

    fun queryOrderListByStatus(orderStatus: IntArray, current: Int) = launch {
        val result = withContext { repository.queryOrderListByStatus(OrderPageListReq.create(current, *orderStatus)) }
        if (result.success()) {
            // The third argument is true only when current is 1, which marks the first page.
            _orderPageListUIModel.value = ConsumedEvent(OrderPageUiModel(true, result.data, current == 1))
        } else {
            // A failed page still emits an event, with null data, so observers can end their
            // loading state.
            _orderPageListUIModel.value = ConsumedEvent(OrderPageUiModel(false, null, current == 1))
        }
    }

    /**
     * Publishes a detail the caller already holds, without a request, through the same LiveData
     * that queryOrderDetailById uses.
     */
    fun bindOrderLocalDetail(detail: OrderDetail) {
        _orderDetailUiModel.value = ConsumedEvent(OrderDetailUiModel(true, detail))
    }

    fun queryOrderDetailById(id: String) = launch {
        showLoading(null)
        val result = withContext { repository.queryOrderDetailById(id) }
        hideLoading()
        if (result.success()) {
            _orderDetailUiModel.value = ConsumedEvent(OrderDetailUiModel(true, result.data))
        } else {
            showToast(result.msg)
            // Failure still forwards whatever data the result carried, flagged false.
            _orderDetailUiModel.value = ConsumedEvent(OrderDetailUiModel(false, result.data))
        }
    }

    fun deleteOrderById(id: String) = launch {
        showLoading(null)
        val result = withContext { repository.deleteOrderById(id) }
        hideLoading()
        if (result.success()) {
            // Falls back to a fixed text when the server sends no message.
            showToast(result.msg ?: "订单已删除")
            _orderDeletedUiModel.value = ConsumedEvent(true)
        } else {
            showToast(result.msg)
            _orderDeletedUiModel.value = ConsumedEvent(false)
        }
    }

    fun cancelOrderById(id: String) = launch {
        showLoading(null)
        val result = withContext { repository.cancelOrderById(id) }
        hideLoading()
        if (result.success()) {
            showToast(result.msg ?: "订单已取消")
            _orderCanceledUiModel.value = ConsumedEvent(true)
        } else {
            showToast(result.msg)
            _orderCanceledUiModel.value = ConsumedEvent(false)
        }
    }

    fun queryBaseInfo() = launch {
        // Nothing observable is emitted here; callers read baseInfo afterwards.
        val result = withContext { repository.queryBaseInfo() }
        if (result.success()) {
            baseInfo = result.data
        }
    }
}

/*
 * Drives an order form by loading container models, additional services and base info from the
 * repository, running a truck booking inquiry and finally checking supplementary input before
 * submitting the order. Each request runs inside launch, with the repository call wrapped in
 * withContext, and the result is then published to LiveData. One-shot results are wrapped in
 * ConsumedEvent, while additional services are published as a plain value. After the first
 * successful load, container models are cached in containers, so later calls emit the cached list
 * without a request.
 */
package com.brarimex.cargo.app.ui.inquiry.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.app.ui.inquiry.data.AdditionalServiceResult
import com.brarimex.cargo.app.ui.inquiry.data.BookingRespResult
import com.brarimex.cargo.app.ui.inquiry.data.InquiryData
import com.brarimex.cargo.app.ui.inquiry.data.InquiryRepository
import com.brarimex.cargo.app.ui.inquiry.data.TruckContainer
import com.brarimex.cargo.app.ui.inquiry.http.Booking
import com.brarimex.cargo.app.ui.inquiry.http.BookingSubmit
import com.brarimex.cargo.app.ui.inquiry.supplement.DataSupplement
import com.brarimex.cargo.comm.model.BaseInfo
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent

class OrderFormViewModel(private val repository: InquiryRepository) : CargoViewModel() {

    private val _containerModelUIModel = MutableLiveData<ConsumedEvent<List<TruckContainer>>>()
    val containerModelUIModel: LiveData<ConsumedEvent<List<TruckContainer>>> =
        _containerModelUIModel

    private val _additionalServiceUIModel = MutableLiveData<AdditionalServiceResult>()
    val additionalServiceUIModel: LiveData<AdditionalServiceResult> = _additionalServiceUIModel

    private val _bookingRespUIModel = MutableLiveData<ConsumedEvent<BookingRespResult>>()
    val bookingRespUIModel: LiveData<ConsumedEvent<BookingRespResult>> = _bookingRespUIModel

    /**
     * Cache for queryContainerModelList; an empty list means nothing cached, so a successful but
     * empty result is requested again on the next call.
     */
    private val containers: MutableList<TruckContainer> = mutableListOf()
    // 基础信息
    var baseInfo: BaseInfo? = null

    fun queryContainerModelList() {
        // On a cache hit the list is emitted at once through value, with no loading indicator and
        // no request.
        if (containers.isNotEmpty()) {
            _containerModelUIModel.value = ConsumedEvent(containers)
            return
        }
        launch {
            showLoading(null)
            val result = withContext {
                repository.queryContainerModelList()
            }
            if (result.success()) {
                containers.clear()
                // When data is null the cache stays empty, while the event below still carries
                // null.
                result.data?.let { containers.addAll(it) }

                _containerModelUIModel.value = ConsumedEvent(result.data)

            } else {
                // A failure leaves the cache untouched; the toast falls back to a default text
                // when msg is null.
                showToast(result.msg ?: "查询失败")
            }
            hideLoading()
        }
    }


    /**
     * On a failed submit this stream receives an event holding null, so observers see both
     * outcomes.
     */
    private val _orderResultUIModel = MutableLiveData<ConsumedEvent<OrderDetail>>()
    val orderResultUIModel: LiveData<ConsumedEvent<OrderDetail>> = _orderResultUIModel


    fun startBooking(booking: Booking) {
        launch {
            showLoading("开始询价...")
            val result = withContext {
                repository.startTruckBookingCargo(booking)
            }

            if (result.success()) {
                hideLoading()

                // A successful response with null data counts as no quote: a toast is shown and no
                // event is published.
                if (result.data == null) {
                    showToast("暂无报价")
                } else {
                    // postValue hands the value to the main thread, so observers receive it later
                    // rather than during this call.
                    _bookingRespUIModel.postValue(
                        ConsumedEvent(BookingRespResult(true, booking, result.data))
                    )
                }

            } else {
                hideLoading()
                showToast(result.msg ?: "询价失败")
            }
        }
    }

    /**
     * 获取附加服务
     */
    fun queryAdditionServices(type: Int) {
        // No loading indicator is shown here, and type is passed to the repository unchanged.
        launch {
            val result = withContext {
                repository.queryAdditionalServices(type)
            }

            if (result.success()) {
                // This is not wrapped in ConsumedEvent, so a new observer receives the last result
                // again.
                _additionalServiceUIModel.postValue(AdditionalServiceResult(true, result.data))
            } else {
                showToast(result.msg ?: "查询失败")
            }
        }
    }

    /**
     * 最后提交！
     */
    fun startCommitOrder(data: InquiryData, extra: DataSupplement?) {
        // All checks run before launch; a missing field shows a toast and returns without sending
        // any request.
        val submit = BookingSubmit()

        // 组装 请求体
        if (data.booking.direction == "IMPORT") {

            if (extra?.bookingNumber.isNullOrEmpty()) {
                showToast("请填写马士基订舱号")
                return
            }
            if (extra?.containerCode.isNullOrEmpty()) {
                showToast("请填写集装箱号")
                return
            }

            if (extra?.voyage.isNullOrEmpty()) {
                showToast("请填写货轮名称/航次")
                return
            }
            submit.brarimexBookingNumber = extra?.bookingNumber
            submit.containerCode = extra?.containerCode
            submit.voyage = extra?.voyage
            submit.containerModelId = data.booking.containerModelId
            // toIntOrNull yields null for text such as "12.5" or an empty string, so the weight is
            // sent as null.
            submit.goodsWeight = data.booking.containerWeight?.toIntOrNull()
            // The count becomes text, so 2 is sent as "2".
            submit.containerNum = data.booking.containerModelCount.toString()
            submit.containerModelName = data.booking.containerModelName
            submit.additionalServiceList = data.additionalServices?.map { it.id }

            submit.bookingSnapshootId = data.bookingResp?.snapshootId

            submit.direction = data.booking.direction

            submit.fromLocationId = data.booking.fromLocationId
            submit.toLocationId = data.booking.toLocationId
            submit.loadingStartTime = data.booking.startTime
            // For import, the supplement's start time is stored as the unload time and the booking
            // start time as the loading time.
            submit.unloadStartTime = extra?.startTime
            submit.userAddressId = data.locationResp?.id
            submit.iqtPortId = data.booking.iqtPortId
            // The iqt container fields repeat the same id and name as containerModelId and
            // containerModelName.
            submit.iqtContainerModelId = data.booking.containerModelId
            submit.iqtContainerModelName = data.booking.containerModelName


        } else {
            if (extra?.bookingNumber.isNullOrEmpty()) {
                showToast("请填写马士基订舱号")
                return
            }
            if (extra?.voyage.isNullOrEmpty()) {
                showToast("请填写货轮名称/航次")
                return
            }

            submit.brarimexBookingNumber = extra?.bookingNumber
            // Container code is optional in this branch and is copied even when it is null.
            submit.containerCode = extra?.containerCode
            submit.voyage = extra?.voyage

            submit.containerModelId = data.booking.containerModelId
            submit.goodsWeight = data.booking.containerWeight?.toIntOrNull()
            submit.containerNum = data.booking.containerModelCount.toString()
            submit.containerModelName = data.booking.containerModelName
            submit.additionalServiceList = data.additionalServices?.map { it.id }

            submit.bookingSnapshootId = data.bookingResp?.snapshootId

            submit.direction = data.booking.direction

            submit.fromLocationId = data.booking.fromLocationId
            submit.toLocationId = data.booking.toLocationId
            submit.pickStartTime = data.booking.startTime
            // For non-import orders, the supplement's start time is stored as the port
            // interception time and the booking start time as the pick time.
            submit.portInterceptionStartTime = extra?.startTime
            submit.userAddressId = data.locationResp?.id

            submit.iqtPortId = data.booking.iqtPortId
            submit.iqtContainerModelId = data.booking.containerModelId
            submit.iqtContainerModelName = data.booking.containerModelName

        }

        // 发送 请求体，确认下单
        launch {
            showLoading(null)
            val result = withContext {
                repository.startCommitOrder(submit)
            }
            // The loading indicator is hidden before branching, so it is cleared on both success
            // and failure.
            hideLoading()
            if (result.success()) {
                _orderResultUIModel.value = ConsumedEvent(result.data)
            } else {
                _orderResultUIModel.value = ConsumedEvent(null)
                showToast(result.msg ?: "查询失败")
            }
        }
    }

    /**
     * A failure is silent here: no toast is shown, and baseInfo keeps its previous value.
     */
    fun queryBaseInfo() {
        launch {
            val result = withContext {
                repository.queryBaseInfo()
            }

            if (result.success()) {
                baseInfo = result.data
            }
        }
    }
}

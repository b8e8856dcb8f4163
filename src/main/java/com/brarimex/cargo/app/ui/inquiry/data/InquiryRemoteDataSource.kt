/*
 * Supplies the inquiry screens' remote data by passing each request lambda to safeApiCall, which
 * returns a DataResult, with a failure message where one is given. Most methods build a fresh
 * client with InquiryRequest.send() inside the lambda. The additional-services lookup returns a
 * local list instead. The class holds no state, so its methods can be called in any order.
 */
package com.brarimex.cargo.app.ui.inquiry.data

import com.brarimex.cargo.app.ui.inquiry.http.Booking
import com.brarimex.cargo.app.ui.inquiry.http.BookingSubmit
import com.brarimex.cargo.app.ui.inquiry.http.InquiryRequest
import com.brarimex.cargo.app.ui.inquiry.http.WharfSearchResp
import com.brarimex.cargo.comm.model.AdditionalService
import com.brarimex.cargo.comm.model.BaseInfo
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.model.TruckQuotation
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.safeApiCall

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InquiryRemoteDataSource {
    suspend fun searchPortByLocationName(query: String): DataResult<List<WharfSearchResp>> {
        return safeApiCall({ InquiryRequest.send().queryPortByLocationName(query) }, "查询失败")
    }

    suspend fun queryContainerModelList(): DataResult<List<TruckContainer>> {
        return safeApiCall({ InquiryRequest.send().getTruckContainers() }, "查询失败")
    }

    /**
     * When enter is true the ports-by-destination query runs, otherwise the plain location query;
     * locationId is passed on as is, even when null.
     */
    suspend fun searchPortByLocationId(enter: Boolean = true, locationId: String?): DataResult<List<WharfSearchResp>> {
        return safeApiCall({
            if (enter) InquiryRequest.send().queryPortsByToLocationId(locationId) else InquiryRequest.send().queryPortByLocationId(locationId)
        }, "查询失败")
    }

    suspend fun startBookingCargo(booking: Booking): DataResult<TruckQuotation> {
        // The booking is flattened with toMap before it is sent as the quotation query.
        return safeApiCall({ InquiryRequest.send().queryQuotation(booking.toMap()) }, "查询失败")
    }

    suspend fun queryAdditionalServices(type: Int): DataResult<List<AdditionalService>> {
        // The service list is fixed locally; no request is made.
        return safeApiCall({ DataResult(listOf(AdditionalService("CHB", "需要报关(报价不包含报关费用)"))) }, "查询失败")
    }

    suspend fun startCommitOrder(request: BookingSubmit): DataResult<OrderDetail> {
        return safeApiCall({ InquiryRequest.send().submitOrderIQT(request) }, "查询失败")
    }

    suspend fun queryBaseInfo(): DataResult<BaseInfo> {
        // No message is passed here, so safeApiCall's default is used.
        return safeApiCall({ InquiryRequest.send().queryAppBaseInfo() })
    }

    suspend fun getPortByLocation(direction: String, streetCode: String): DataResult<List<TruckPort>> {
        // The two values are sent to the street lookup under the keys direction and streetCode.
        val map = mapOf("direction" to direction, "streetCode" to streetCode)
        // This is the only method here that moves its call onto Dispatchers.IO explicitly.
        return withContext(Dispatchers.IO) {
            safeApiCall({ InquiryRequest.send().getAvailablePortByStreet(map) })
        }
    }
}

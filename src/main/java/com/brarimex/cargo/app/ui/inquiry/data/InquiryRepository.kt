/*
 * Exposes the inquiry screens' server operations as suspend functions, each of which hands its
 * arguments to a remote data source and returns that source's DataResult unchanged. The class
 * keeps no state between calls. Callers must invoke these functions from a coroutine.
 */
package com.brarimex.cargo.app.ui.inquiry.data

import com.brarimex.cargo.app.ui.inquiry.http.Booking
import com.brarimex.cargo.app.ui.inquiry.http.BookingSubmit
import com.brarimex.cargo.app.ui.inquiry.http.WharfSearchResp
import com.brarimex.cargo.comm.model.AdditionalService
import com.brarimex.cargo.comm.model.BaseInfo
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.model.TruckQuotation
import com.brarimex.cargo.core.DataResult

class InquiryRepository {

    private val localDataSource by lazy { InquiryLocalDataSource() }

    /**
     * Built with Kotlin's default synchronized lazy, so it is created once, on the first call to
     * any method here.
     */
    private val remoteDataSource by lazy { InquiryRemoteDataSource() }

    //===============================remote=========================================


    /**
     * Search port by location name
     */
    suspend fun searchPortByLocationName(
        query: String
    ): DataResult<List<WharfSearchResp>> = remoteDataSource.searchPortByLocationName(query)

    /**
     * Get container model list.
     */
    suspend fun queryContainerModelList(): DataResult<List<TruckContainer>> =
        remoteDataSource.queryContainerModelList()

    /**
     * Search port list.
     */
    suspend fun searchPortByLocationId(enter: Boolean, locationId: String?): DataResult<List<WharfSearchResp>> =
        remoteDataSource.searchPortByLocationId(enter, locationId)

    suspend fun startBookingCargo(booking: Booking): DataResult<TruckQuotation> =
        remoteDataSource.startBookingCargo(booking)

    /**
     * Sends the booking through the same remote startBookingCargo call that startBookingCargo
     * uses.
     */
    suspend fun startTruckBookingCargo(booking: Booking): DataResult<TruckQuotation> =
        remoteDataSource.startBookingCargo(booking)

    /**
     * The type is passed through unchanged to select which service list the remote side returns.
     */
    suspend fun queryAdditionalServices(type: Int): DataResult<List<AdditionalService>> =
        remoteDataSource.queryAdditionalServices(type)

    suspend fun startCommitOrder(request: BookingSubmit): DataResult<OrderDetail> =
        remoteDataSource.startCommitOrder(request)


    suspend fun queryBaseInfo(): DataResult<BaseInfo> = remoteDataSource.queryBaseInfo()

    /**
     * Both parameters are Strings, so swapping direction and streetCode still compiles but sends a
     * different lookup.
     */
    suspend fun getPortByLocation(direction: String, streetCode: String): DataResult<List<TruckPort>> =
        remoteDataSource.getPortByLocation(direction, streetCode)
}

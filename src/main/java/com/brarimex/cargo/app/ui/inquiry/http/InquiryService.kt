/*
 * Retrofit declarations for the inquiry and truck booking endpoints. All are suspend functions
 * that return the server reply wrapped in DataResult. GET calls pass values as query parameters,
 * and POST calls send a serialized body. InquiryRequest.send supplies the implementation.
 */
package com.brarimex.cargo.app.ui.inquiry.http

import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.app.ui.inquiry.data.TruckContainer
import com.brarimex.cargo.app.ui.inquiry.data.TruckPort
import com.brarimex.cargo.comm.model.BaseInfo
import com.brarimex.cargo.comm.model.BookingResp
import com.brarimex.cargo.comm.model.LatLng
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.model.TruckQuotation
import com.brarimex.cargo.core.DataResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Stops Kotlin from emitting wildcard generic types such as Map<String, ? extends Object>, which
 * Retrofit rejects as parameter types.
 */
@JvmSuppressWildcards
interface InquiryService {
    @GET("transportlocation/queryContainerModelList")
    suspend fun queryContainerModelList(): DataResult<List<ContainerModel>>

    @GET("transportlocation/queryPortByLocationName")
    suspend fun queryPortByLocationName(@Query("locationNameLike") locationNameLike: String?): DataResult<List<WharfSearchResp>>

    @GET("transporttruck/queryPorts")
    suspend fun queryPortByLocationId(@Query("fromLocationId") fromLocationId: String?): DataResult<List<WharfSearchResp>>

    @GET("transporttruck/queryPortsByToLocationId")
    suspend fun queryPortsByToLocationId(@Query("toLocationId") toLocationId: String?): DataResult<List<WharfSearchResp>>

    /**
     * Each map entry becomes one query parameter. Retrofit rejects null keys and null values, and
     * a map from Booking.toMap contains none because it filters nulls out.
     */
    @GET("transporttruck/booking")
    suspend fun startBooking(@QueryMap params: Map<String, Any>): DataResult<BookingResp>

    /**
     * Paths that begin with a slash resolve against the host root and skip any path part of the
     * base URL, unlike the relative paths above.
     */
    @POST("/api/bookingordertruck/submitOrder")
    suspend fun startCommitOrder(@Body request: BookingSubmit): DataResult<OrderDetail>

    @POST("/api/bookingordertruck/submitOrderIQT")
    suspend fun submitOrderIQT(@Body request: BookingSubmit): DataResult<OrderDetail>

    @POST("brarimexBookingTruck/getQuotation")
    suspend fun queryQuotation(@Body req: Map<String, Any>): DataResult<TruckQuotation>

    @POST("brarimexBookingTruck/getAvailablePortByLoAndLa")
    suspend fun getAvailablePortByStreet(@Body req: Map<String, Any>): DataResult<List<TruckPort>>

    @POST("brarimexBookingTruck/getStreetCodeByLocation")
    suspend fun getStreetCodeByLocation(@Body req: LatLng): DataResult<LatLngStreetCodeResp>

    @POST("/baseinfo/info")
    suspend fun queryAppBaseInfo(): DataResult<BaseInfo>

    @POST("brarimexBookingTruck/getAllContainer")
    suspend fun getTruckContainers(): DataResult<List<TruckContainer>>
}

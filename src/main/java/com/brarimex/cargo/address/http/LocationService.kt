/*
 * Declares the Retrofit calls that save, edit, remove, fetch and list user addresses, plus lookups
 * for a street code and a driver's last location. Each call is a suspend function whose reply is
 * wrapped in a DataResult.
 */
package com.brarimex.cargo.address.http

import com.brarimex.cargo.comm.model.LatLng
import com.brarimex.cargo.core.DataResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Keeps generic parameter types such as Map<String, Any> free of Java wildcards, so Retrofit sees
 * the exact types it converts.
 */
@JvmSuppressWildcards
interface LocationService {

    @POST("/api/useraddress/add")
    suspend fun add(@Body body: LocationBody): DataResult<LocationResp?>

    @POST("/api/useraddress/edit")
    suspend fun update(@Body body: LocationBody): DataResult<LocationResp?>

    /**
     * The ids are sent as a JSON array in the request body, not in the URL.
     */
    @POST("/api/useraddress/remove")
    suspend fun remove(@Body ids: Array<String>): DataResult<Any?>

    @POST("/api/useraddress/info/{id}")
    suspend fun query(@Path("id") id: String): DataResult<LocationResp?>

    @POST("/api/useraddress/list")
    suspend fun list(@Body body: Map<String, Any?>): DataResult<List<LocationResp>>


    /**
     * 根据坐标获取街道id
     */
    @POST("brarimexBookingTruck/getStreetCodeByLocation")
    suspend fun getStreetCodeByLocation(@Body params: Map<String, Any>): DataResult<LatLngStreetCodeResp>

    @POST("/api/bookingordertruck/queryDriverLastLocation")
    suspend fun queryDriverLastLocation(@Body param: Map<String, Any>): DataResult<LatLng?>

    @GET("/transporttruck/queryUserAddressByPortId")
    suspend fun queryUserAddressByPortId(@Query("fromLocationId") fromLocationId: String): DataResult<List<LocationResp>>
}

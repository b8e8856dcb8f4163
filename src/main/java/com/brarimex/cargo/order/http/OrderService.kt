/*
 * Declares Retrofit suspend POST calls for base info, order status counts, paged order lists, and
 * single-order detail, cancel and delete. Each call wraps its payload in DataResult.
 */
package com.brarimex.cargo.order.http

import com.brarimex.cargo.comm.model.BaseInfo
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.PageResp
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * This annotation stops Kotlin from emitting Map<String, Any> bodies as wildcard types in Java
 * signatures, which Retrofit rejects as parameter types.
 */
@JvmSuppressWildcards
interface OrderService {

    @POST("/baseinfo/info")
    suspend fun queryAppBaseInfo(): DataResult<BaseInfo>

    @POST("/api/bookingordertruck/countOrderStatusNum")
    suspend fun countOrderStatusNum(): DataResult<Map<String, Int>>

    @POST("/api/bookingordertruck/page")
    suspend fun queryOrderListByStatus(@Body req: OrderPageListReq): DataResult<PageResp<OrderDetail>>

    /**
     * Detail, cancel and delete take a loose map body instead of a typed request class.
     */
    @POST("/api/bookingordertruck/infoByCondition")
    suspend fun queryOrderDetailById(@Body req: Map<String, Any>): DataResult<OrderDetail>

    @POST("/api/bookingordertruck/cancel")
    suspend fun cancelOrderById(@Body req: Map<String, Any>): DataResult<Any>

    @POST("/api/bookingordertruck/removeByCondition")
    suspend fun deleteOrderById(@Body req: Map<String, Any>): DataResult<Any>
}

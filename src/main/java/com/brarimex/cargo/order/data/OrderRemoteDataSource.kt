/*
 * Wraps each order-related network call from OrderRequest in safeApiCall, so every method returns
 * a DataResult to its caller. Most calls pass a Chinese failure message as the second argument,
 * while the cancel and base-info calls leave it out.
 */
package com.brarimex.cargo.order.data

import com.brarimex.cargo.comm.model.BaseInfo
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.PageResp
import com.brarimex.cargo.core.safeApiCall
import com.brarimex.cargo.order.http.OrderPageListReq
import com.brarimex.cargo.order.http.OrderRequest

class OrderRemoteDataSource {

    /**
     * 统计订单各状态订单数量
     */
    suspend fun requestOrderStatusNum(): DataResult<Map<String, Int>> {
        return safeApiCall({ OrderRequest.send().countOrderStatusNum() },
            "获取失败")
    }

    /**
     * 各状态订单查询
     */
    suspend fun queryOrderListByStatus(req: OrderPageListReq): DataResult<PageResp<OrderDetail>> {
        return safeApiCall({ OrderRequest.send().queryOrderListByStatus(req) },
            "数据查询失败")
    }

    /**
     * 根据id查询订单详情
     */
    suspend fun queryOrderDetailById(id: String): DataResult<OrderDetail> {
        // The id goes out as a one-entry map under the key "id", not as a bare string; delete and
        // cancel send the same shape.
        return safeApiCall({ OrderRequest.send().queryOrderDetailById(mapOf("id" to id)) },
            "订单信息查询失败")
    }

    /**
     * 根据id删除订单
     */
    suspend fun deleteOrderById(id: String): DataResult<Any> {
        return safeApiCall({ OrderRequest.send().deleteOrderById(mapOf("id" to id)) },
            "订单删除失败")
    }

    /**
     * 根据id取消订单
     */
    suspend fun cancelOrderById(id: String): DataResult<Any> {
        // No failure message is passed here, so the one-argument form of safeApiCall is used.
        return safeApiCall({ OrderRequest.send().cancelOrderById(mapOf("id" to id)) })
    }

    /**
     * 基础信息查询
     */
    suspend fun queryBaseInfo(): DataResult<BaseInfo> {
        return safeApiCall({ OrderRequest.send().queryAppBaseInfo() })
    }
}

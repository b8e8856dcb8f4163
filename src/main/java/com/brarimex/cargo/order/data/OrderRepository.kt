/*
 * Gives callers one entry point for order operations. Every method passes its arguments straight
 * to OrderRemoteDataSource and returns that DataResult unchanged, with no caching or mapping
 * added. Both data sources are built lazily on first access.
 */
package com.brarimex.cargo.order.data

import com.brarimex.cargo.comm.model.BaseInfo
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.PageResp
import com.brarimex.cargo.order.http.OrderPageListReq

class OrderRepository {

    private val localDataSource by lazy { OrderLocalDataSource() }

    /**
     * Built on the first call to any repository method. The lazy delegate is synchronized by
     * default, so concurrent first calls share one instance.
     */
    private val remoteDataSource by lazy { OrderRemoteDataSource() }

    /**
     * 统计订单各状态订单数量
     */
    suspend fun requestOrderStatusNum(): DataResult<Map<String, Int>> {
        return remoteDataSource.requestOrderStatusNum()
    }

    /**
     * 各状态订单查询
     */
    suspend fun queryOrderListByStatus(req: OrderPageListReq): DataResult<PageResp<OrderDetail>> {
        return remoteDataSource.queryOrderListByStatus(req)
    }

    /**
     * 根据id查询订单详情
     */
    suspend fun queryOrderDetailById(id: String): DataResult<OrderDetail> {
        return remoteDataSource.queryOrderDetailById(id)
    }

    /**
     * 根据id删除订单
     */
    suspend fun deleteOrderById(id: String): DataResult<Any> {
        return remoteDataSource.deleteOrderById(id)
    }

    /**
     * 取消订单
     */
    suspend fun cancelOrderById(id: String): DataResult<Any> {
        // Failures here carry no custom message, since the remote source passes none to
        // safeApiCall.
        return remoteDataSource.cancelOrderById(id)
    }

    /**
     * 基础信息查询
     */
    suspend fun queryBaseInfo(): DataResult<BaseInfo> {
        return remoteDataSource.queryBaseInfo()
    }
}

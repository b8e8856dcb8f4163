/*
 * Wraps the map SDK's geocoding and nearby-place searches as suspend functions, and sends
 * address-book and location requests through LocationRequest. The two map searches attach a
 * listener, start an asynchronous search, and resume the waiting coroutine with the raw result and
 * its status code. The server calls run inside safeApiCall, most with a failure message, and yield
 * its result. Several of them read the current user from UserDataSource to get the user's id.
 */
package com.brarimex.cargo.address.data

import android.text.TextUtils
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiSearch
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.address.http.LocationBody
import com.brarimex.cargo.address.http.LocationRequest
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.comm.UserDataSource
import com.brarimex.cargo.comm.model.LatLng
import com.brarimex.cargo.core.ContextHolder
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.safeApiCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LocationRemoteDataSource {

    /**
     * 地址编码查询
     */
    suspend fun geocodeSearch(name: String? ,cityCode:String?) = suspendCoroutine<GeocodeSearchData> {
            // A new GeocodeSearch is built on each call. Only onGeocodeSearched resumes the
            // coroutine, so the reverse-geocode callback is left empty.
            val geocodeSearch = GeocodeSearch(ContextHolder.context)
            geocodeSearch.setOnGeocodeSearchListener(object:GeocodeSearch.OnGeocodeSearchListener{
                override fun onRegeocodeSearched(result: RegeocodeResult?, code: Int) {

                }

                override fun onGeocodeSearched(result: GeocodeResult?, code: Int) {
                    it.resume(GeocodeSearchData(result, code))
                }
            })
            // The search starts only after the listener is attached, so the callback can always
            // reach the waiting continuation.
            geocodeSearch.getFromLocationNameAsyn(GeocodeQuery(name,cityCode))
    }

    /**
     * 根据关键字搜索周边
     *  @param keywords 搜索关键字
     *  @param latLonPoint  当前经纬度定位搜索
     *  @param city 城市名称
     *  @param ctgr 代码
     */
    suspend fun poiSearchQuery(keywords: String? ,latLonPoint: LatLonPoint?,city:String,ctgr: String,pageCnt:Int) = suspendCancellableCoroutine<PoiSearchResultData> {
            val poiSearchQuery = PoiSearch.Query(keywords, ctgr, city)
            // Each page holds 20 items, and pageCnt is passed straight through as the page number
            // to fetch.
            poiSearchQuery.pageSize = 20
            poiSearchQuery.pageNum=pageCnt
            val poiSearch = PoiSearch(ContextHolder.context,poiSearchQuery)
            latLonPoint?.let{
                // With a point, results are limited to a radius of 30 * 1000 = 30000 metres around
                // it, sorted by distance. Without a point, no bound is set and only the keywords,
                // category and city filter the search.
                val searchBound = PoiSearch.SearchBound(latLonPoint, 30 * 1000, true)
                poiSearch.bound=searchBound
            }
            poiSearch.setOnPoiSearchListener(object:PoiSearch.OnPoiSearchListener{
                override fun onPoiItemSearched(item: PoiItem?, code: Int) {
                }

                override fun onPoiSearched(result: com.amap.api.services.poisearch.PoiResult?, code: Int) {
                    // The status code is passed on unchanged with the result.
                    it.resume(PoiSearchResultData(result, code))
                }
            })
            poiSearch.searchPOIAsyn()
    }

    suspend fun saveOrUpdateLocation(
        id: String?,
        poiResult:PoiResult,
        company:String,
        contact:String,
        phone:String,
        location:String,
        detailLocation:String,
        isDefault:Int
    )= safeApiCall ({
        // If no user is signed in, user is null and the body carries a null user id.
        val user = UserDataSource.getInstance().user
        // Latitude, longitude, city code and ad code all come from the chosen poiResult, not from
        // the typed text.
        val body = LocationBody(id,user?.id,company,contact,phone,location,detailLocation, poiResult.latLonPoint.latitude,
            poiResult.latLonPoint.longitude,isDefault,poiResult.cityCode,poiResult.adCode)
        // A null or empty id means a new address, so add is called; otherwise update is called.
        // The same test picks the failure message passed to safeApiCall.
        if(TextUtils.isEmpty(id))  LocationRequest.send().add(body) else LocationRequest.send().update(body)
    },if(TextUtils.isEmpty(id))"添加失败" else "更新失败")


    /**
     * All ids go to the server in a single remove request.
     */
    suspend fun delete(ids:Array<String>) = safeApiCall ({
        LocationRequest.send().remove(ids)
    },"删除失败")

    suspend fun list() = safeApiCall ({
        val user = UserDataSource.getInstance().user
        // Addresses are filtered by the current user's id, which is null when no user is signed
        // in.
        LocationRequest.send().list(mapOf("userId" to user?.id))
    },"数据获取失败")

    /**
     * （货主查询下单页面的收发货人地址信息）
     * @param portId 港口id
     */
    suspend fun queryLocationListByPortId(portId: String) = safeApiCall({
        LocationRequest.send().queryUserAddressByPortId(portId)
    },"数据获取失败")

    suspend fun queryDriverLastLocation(orderId:String) = safeApiCall({
        // The order id is sent under the key "id".
        LocationRequest.send().queryDriverLastLocation(mapOf("id" to orderId))
    },"数据获取失败")

    /**
     * Unlike the other requests, this call switches to Dispatchers.IO explicitly and passes no
     * failure message to safeApiCall.
     */
    suspend fun getStreetCodeByLocation(lat:Double,lon:Double):DataResult<LatLngStreetCodeResp>{
        val param = mapOf("latitude" to lat,"longitude" to lon)
        return withContext(Dispatchers.IO){
             safeApiCall ({
                 LocationRequest.send().getStreetCodeByLocation(param)
             })
         }
    }
}

/*
 * Keeps saved addresses in step between a server and a local store, both created lazily on first
 * use. Preset cities, geocoding and POI searches go straight to one source. Saves, deletes and
 * list refreshes go to the server first. They write to the local store only when the server
 * reports success, so a failed call leaves local rows untouched. Default-address handling spans
 * both sources: a save is forced to be the default when none exists locally, and findDefault adds
 * a street-code lookup on the server to the local default.
 */
package com.brarimex.cargo.address.data

import com.amap.api.services.core.LatLonPoint
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.address.mrgs.LocationJsonBean
import com.brarimex.cargo.comm.database.CargoDb
import com.brarimex.cargo.comm.database.DBAddress
import com.brarimex.cargo.comm.model.LatLng
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.safeApiCall

/**
 * 位置管理 - 仓库。
 */
class LocationRepository {

    // 本地数据源
    private val localDataSource by lazy { LocationLocalDataSource() }

    // 网络数据源
    private val remoteDataSource by lazy { LocationRemoteDataSource() }

// -------------------------------------------------------
// 预设查询
// -------------------------------------------------------

    /**
     * 查询预置城市列表。
     *
     * @return 预设的城市列表。
     */
    suspend fun listLocationData(): List<LocationJsonBean>? {
        return localDataSource.listLocations()
    }

// -------------------------------------------------------
// 高德查询
// -------------------------------------------------------

    /**
     * 根据地址信息查询地理编码。
     *
     * @param name 地址名称。
     * @param code 地址所在的城市编码。
     *
     * @return 地址（地理匹配）数据封装。
     */
    suspend fun queryGeocode(name: String?, code: String?): GeocodeSearchData =
        remoteDataSource.geocodeSearch(name, code)

    /**
     * 根据关键字搜索，输入建议。
     *
     * @param keywords 关键字。
     * @param latLonPoint 中心点。
     * @param pageCnt 分页页码。
     * @return POI。
     */
    suspend fun queryPoiSearch(
        keywords: String?, latLonPoint: LatLonPoint?, pageCnt: Int
    ): PoiSearchResultData {
        // The companion's fixed KEY_WORDS and TYPES filters go with every search, so only the
        // keywords, the centre point and the page number change per call.
        return remoteDataSource.poiSearchQuery(
            keywords, latLonPoint,
            KEY_WORDS, TYPES, pageCnt
        )
    }

    /**
     * TYPES lists many category names joined by the pipe character into one filter string.
     */
    companion object {
        /**
         * 周边搜索的分类，多个分类用 | 分隔
         */
        const val TYPES = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|" +
                "购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|" +
                "风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|" +
                "金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|事件活动|通行设施"

        // 周边搜索的附加查询条件
        const val KEY_WORDS = ""
    }

// -------------------------------------------------------
// 网络数据源操作
// -------------------------------------------------------

    /**
     * 修改或者保存 new-address。
     *
     * 访问 网络 ，保存成功之后 更新 本地数据库
     *
     * @param id 地址 id，为空时新增
     * @param poiResult 选中的 POI
     * @param location 地址
     * @param detailLocation 详细地址
     * @param isDefault 是否为默认地址
     */
    suspend fun saveOrUpdateLocation(
        id: String?,
        poiResult: PoiResult,
        company: String,
        contact: String,
        phone: String,
        location: String,
        detailLocation: String,
        isDefault: Int
    ): DataResult<LocationResp?> {
        // Parameters are read-only, so a mutable copy is needed before the default flag can be
        // overridden.
        var defaulted = isDefault

        /*判断有无默认地址，来决定是否为默认地址*/
        if (!localDataSource.isDefaultAddressSet()) {
            // With no default stored locally, this save becomes the default whatever the caller
            // asked, e.g. isDefault = 0 is sent as 1.
            defaulted = 1
        }

        // 1、访问网络，保存，或者修改地址
        val dataResult = remoteDataSource.saveOrUpdateLocation(
            id, poiResult, company,
            contact, phone, location, detailLocation, defaulted,
        )
        // A failed server call writes nothing locally and goes back to the caller unchanged.
        if (!dataResult.success()){
            return dataResult
        }
        // A new address (null id) is stored locally from the server's returned record; if that
        // record is null, nothing is cached.
        if (id == null && dataResult.data != null) {
            // 2、大成功，返回了数据结果，则代表成功的保存了地址到数据库，本地保存一份
            val locationResp = dataResult.data!!
            localDataSource.saveOrUpdateLocation(locationResp)

        } else if (id != null) {
            // 3、大成功，返回了数据结果，修改地址成功
            val databaseAddresses = CargoDb.getInstance().addressQuery.findOneById(id)

            // An update only refreshes an existing local row, because locationId and iqtStreetId
            // come from it; with no such row the local store is left as it was.
            if (!databaseAddresses.isNullOrEmpty()) {
                // The record is rebuilt from the caller's inputs and the POI (coordinates,
                // cityCode, adCode), with both timestamps set to the current time.
                val locationResp = LocationResp(
                    id, company, contact,
                    phone, location, detailLocation, "",
                    poiResult.latLonPoint.latitude, poiResult.latLonPoint.longitude, defaulted,
                    System.currentTimeMillis(), System.currentTimeMillis(), poiResult.cityCode, poiResult.adCode,
                    databaseAddresses[0].locationId, true, databaseAddresses[0].iqtStreetId
                )
                localDataSource.saveOrUpdateLocation(locationResp)
            }

        }
        return dataResult
    }

    /**
     * 删除 location。
     *
     * @param ids 地址 id。
     */
    suspend fun delete(ids: Array<String>): DataResult<Any?> {
        // Delete on the server first; local rows are removed only after success, so both sides
        // stay consistent when the request fails.
        val dataResult = remoteDataSource.delete(ids)

        if (dataResult.success()) {
            localDataSource.delete(ids)
        }
        return dataResult
    }

    /**
     * 从服务器查询地址列表，并更新本地数据库
     */
    suspend fun list(): DataResult<List<LocationResp>> {
        val dataResult = remoteDataSource.list()

        // The local store is replaced by the server list only when the call succeeds and returns
        // non-null data.
        if (dataResult.success() && dataResult.data != null) {
            localDataSource.updateAll(dataResult.data!!)
        }
        return dataResult
    }

    /**
     * 查找本地保存的默认地址，没有检查是否可用
     */
    suspend fun findDefaultNotCheck(): LocationResp? {
        // Unlike findDefault, this returns the default even without a street id and makes no
        // network call.
        return localDataSource.findDefault()
    }

    /**
     * 获取本地数据库查询默认地址，并查询其所属的街道信息。
     */
    suspend fun findDefault(): Pair<LocationResp, LatLngStreetCodeResp>? {
        // 1、查询到默认地址。
        val locationResp = localDataSource.findDefault() ?: return null // no address.

        // A default address without iqtStreetId counts as unusable, so null is returned before any
        // network request.
        if (locationResp.iqtStreetId.isNullOrEmpty()) {
            return null // no iqt.
        }

        // 2、查询默认地址所属的街道
        val dataResult = safeApiCall ({
            // The street lookup uses the stored coordinates of the default address, wrapped by
            // safeApiCall.
            remoteDataSource.getStreetCodeByLocation(locationResp.latitude!!, locationResp.longitude!!)
        })
        val dataObject = dataResult.data
        // Any failure or null data makes the whole result null, so callers get either both values
        // or neither.
        val streetCode = if (dataResult.success() && dataObject != null) {
            dataObject
        } else {
            return null
        }

        return Pair(locationResp, streetCode)
    }

    /**
     * 查询本地地址列表，默认的在最上面
     */
    suspend fun localList(): List<LocationResp> {
        val data = localDataSource.listAll()
        if (data.isNullOrEmpty()) {
            return emptyList()
        }
        // Default addresses come first, and the newest updateTime comes first within each group.
        // For example, A (default, 100), B (300) and C (200) sort as A, B, C.
        return data.sortedWith { o1, o2 ->
            if (o1.defaulted == 1 && o2.defaulted != 1) {
                -1
            } else if (o2.defaulted == 1 && o1.defaulted != 1) {
                1
            } else {
                o2.updateTime.compareTo(o1.updateTime)
            }
        }.map {
            // Sorting runs on the local rows, and each row is converted only after ordering.
            it.convertToLocationResp()
        }
    }

    /**
     * 查询本地数据库，find
     * @param id 地址 id
     */
    suspend fun findLocalAddressById(id: String?): DBAddress? {
        // The id is passed through as given, including null.
        return localDataSource.findAddressById(id)
    }

// -------------------------------------------------------
// 运单状态
// -------------------------------------------------------

    /**
     * 根据地址位置信息，查询可用的地址信息
     * @param portId 港口ID
     */
    suspend fun queryLocationListByPortId(portId: String): DataResult<List<LocationResp>> =
        remoteDataSource.queryLocationListByPortId(portId)


    /**
     * 查询司机最后点定位点
     */
    suspend fun queryDriverLastLocation(orderId: String): DataResult<LatLng?> {
        // The wrapped value is nullable, so a successful result may still carry no location.
        return remoteDataSource.queryDriverLastLocation(orderId)
    }

    /**
     * 查询地址所属的街道ID
     *
     * @param lat 纬度
     * @param lon 经度
     */
    suspend fun getStreetCodeByLocation(
        lat: Double,
        lon: Double
    ): DataResult<LatLngStreetCodeResp> =
        remoteDataSource.getStreetCodeByLocation(lat, lon)
}

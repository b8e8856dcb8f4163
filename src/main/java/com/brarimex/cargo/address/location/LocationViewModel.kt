/*
 * A ViewModel for address screens that geocodes text, runs nearby and keyword place searches page
 * by page, validates and saves addresses, deletes them, and loads default, local and per-port
 * address lists and street codes. Each public method starts a coroutine with launch, calls
 * LocationRepository, and posts the result into a private MutableLiveData that the UI sees as
 * read-only LiveData. One-shot results are wrapped in ConsumedEvent. The two page counters and the
 * stored keywords carry over between calls, so a request with resetPageCnt=false continues from
 * the page where the previous request of the same kind stopped.
 */
package com.brarimex.cargo.address.location

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.brarimex.cargo.address.data.GeocodeLatLonPoint
import com.brarimex.cargo.address.data.LocationRepository
import com.brarimex.cargo.address.data.PoiResult
import com.brarimex.cargo.address.data.PoiSearchItemsResult
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.comm.database.DBAddress
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.core.utilx.Logger
import kotlinx.coroutines.Job

class LocationViewModel(private val repository: LocationRepository) : CargoViewModel() {

    private val _geocodeLatLonPointUIModel = MutableLiveData<GeocodeLatLonPoint>()
    val geocodeLatLonPointUIModel: LiveData<GeocodeLatLonPoint> = _geocodeLatLonPointUIModel

    private val _poiSearchResultUIModel = MutableLiveData<PoiSearchItemsResult>()
    val poiSearchResultUIModel: LiveData<PoiSearchItemsResult> = _poiSearchResultUIModel

    private val _poiKeywordsSearchResultUIModel = MutableLiveData<PoiSearchItemsResult>()
    val poiKeywordsSearchResultUIModel: LiveData<PoiSearchItemsResult> = _poiKeywordsSearchResultUIModel


    private val _deleteResultUIModel = MutableLiveData<ConsumedEvent<Boolean>>()
    val deleteResultUIModel: LiveData<ConsumedEvent<Boolean>> = _deleteResultUIModel


    /**
     * Holds the default address together with its street code; only findDefault(true) fills it.
     */
    private val _defaultAddressUIModelWithCheck = MutableLiveData<ConsumedEvent<Pair<LocationResp, LatLngStreetCodeResp>>>()
    val defaultAddressUIModelWithCheck: LiveData<ConsumedEvent<Pair<LocationResp, LatLngStreetCodeResp>>> = _defaultAddressUIModelWithCheck

    private val _defaultAddressUIModel = MutableLiveData<ConsumedEvent<LocationResp>>()
    val defaultAddressUIModel: LiveData<ConsumedEvent<LocationResp>> = _defaultAddressUIModel

    private val _locationListAddressUIModel = MutableLiveData<ConsumedEvent<List<LocationResp>>>()
    val locationListAddressUIModel: LiveData<ConsumedEvent<List<LocationResp>>> = _locationListAddressUIModel

    private val _localAddressUIModel = MutableLiveData<ConsumedEvent<DBAddress>>()
    val localAddressUIModel: LiveData<ConsumedEvent<DBAddress>> = _localAddressUIModel

    private val _addressChangedUIModel = MutableLiveData<ConsumedEvent<Boolean>>()
    val addressChangedUIModel: LiveData<ConsumedEvent<Boolean>> = _addressChangedUIModel


    private val _latlngStreetUiModel = MutableLiveData<ConsumedEvent<LatLngStreetCodeResp>>()
    val latlngStreetUiModel: LiveData<ConsumedEvent<LatLngStreetCodeResp>> = _latlngStreetUiModel

    /**
     * Next page to request for the nearby search; poiKeywordsSearchPageCnt does the same for the keyword
     * search. Both start at 1.
     */
    private var poiSearchPageCnt=1
    private var poiKeywordsSearchPageCnt=1

    /**
     * The last non-null keywords given, so a follow-up page request can pass null and reuse them.
     */
    private var keywords:String?=null

    /**
     * The keyword search in flight; a newer one cancels it, so its result is never posted.
     */
    private var keywordsJob: Job?=null
    /**
     * Posts GeocodeLatLonPoint(0, point) when the geocode succeeds and GeocodeLatLonPoint(-1,
     * null) when it fails. On success it also starts a fresh nearby search at that point, so both
     * geocode and place observers fire for one query.
     */
    fun queryLocationLatLng(queryLocation: String) {
        launch {
            val data=repository.queryGeocode(queryLocation, "")
            // Only a success code counts, and only the first geocode match is used.
            if (data.code==AMapException.CODE_AMAP_SUCCESS&&data.result!=null&&data.result.geocodeAddressList.size>0){
                val address=data.result.getGeocodeAddressList().get(0)
                _geocodeLatLonPointUIModel.postValue(GeocodeLatLonPoint(0,address.latLonPoint))
                queryPoiSearch(address.latLonPoint)
            }else{
                _geocodeLatLonPointUIModel.postValue(GeocodeLatLonPoint(-1,null))
            }
        }
    }

    /**
     * Runs a nearby search without keywords. The counter is read inside the coroutine, after any
     * reset, so the page requested is whatever the counter holds when the coroutine runs.
     */
    fun queryPoiSearch(latLonPoint: LatLonPoint?,resetPageCnt: Boolean=true){
        if (resetPageCnt){
            poiSearchPageCnt=1
        }
        launch {
            val data=repository.queryPoiSearch(null,latLonPoint,poiSearchPageCnt)
            // The counter now points at the next page, so "counter > pageCount" marks the last
            // page: fetching page 3 of 3 leaves 4, and 4 > 3 gives true.
            poiSearchPageCnt++
            if (data.code==AMapException.CODE_AMAP_SUCCESS&&data.result!=null){
                _poiSearchResultUIModel.postValue(PoiSearchItemsResult(data.code,data.result.pois,resetPageCnt,poiSearchPageCnt>data.result.pageCount))
                // A successful nearby result is posted to the keyword stream too, so a keyword
                // list also shows nearby places. On failure only the nearby stream gets the error.
                _poiKeywordsSearchResultUIModel.postValue(PoiSearchItemsResult(data.code,data.result.pois,resetPageCnt,poiSearchPageCnt>data.result.pageCount))
            }else{
                _poiSearchResultUIModel.postValue(PoiSearchItemsResult(data.code,null))
            }
        }
    }

    /**
     * Keyword search with paging, kept separate from the nearby counter.
     */
    fun queryPoiKeywordsSearch(keywords:String?,latLonPoint: LatLonPoint?,resetPageCnt: Boolean=true){
        this.keywords=keywords ?:this.keywords
        // The keywords are copied before launch so the coroutine uses the value current at call
        // time.
        val searchKeywords=this.keywords
        if (resetPageCnt){
            poiKeywordsSearchPageCnt=1
        }
        // Cancelling the earlier job stops a slower, older search from posting after a newer one.
        // That job has already read its page counter, so its counter increment may or may not
        // happen.
        keywordsJob?.cancel()
        keywordsJob=launch {
            val data=repository.queryPoiSearch(searchKeywords,latLonPoint,poiKeywordsSearchPageCnt)
            poiKeywordsSearchPageCnt++
            if (data.code==AMapException.CODE_AMAP_SUCCESS&&data.result!=null){
                // This is the same last-page test as in the nearby search, with the comparison
                // written the other way round.
                _poiKeywordsSearchResultUIModel.postValue(PoiSearchItemsResult(data.code,data.result.pois,resetPageCnt,data.result.pageCount<poiKeywordsSearchPageCnt))
            }else{
                _poiKeywordsSearchResultUIModel.postValue(PoiSearchItemsResult(data.code,null))
            }
        }
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns before any
     * coroutine starts. A phone shorter than 11 characters is rejected; longer input passes.
     */
    fun saveOrUpdateLocation(id: String?,poiResult: PoiResult?,company:String, contact:String, phone:String, location:String, detailLocation:String, isDefault:Int){
        if (poiResult==null){
            showToast("请选择位置信息")
            return
        }

        if (company.isNullOrBlank() || company.length<2){
            showToast("请输入正确的公司名称")
            return
        }


        if (contact.isNullOrBlank()){
            showToast("请输入联系人")
            return
        }

        if (phone.isNullOrBlank() || phone.length<11){
            showToast("请输入正确的手机号码")
            return
        }

        if (location.isNullOrBlank() || location.length<2){
            showToast("请选择地区信息")
            return
        }

        launch {
            showLoading(null)
            val ret=withContext{repository.saveOrUpdateLocation(id,poiResult,company, contact,phone, location, detailLocation,isDefault)}
            hideLoading()
            // The message from the repository is shown whether the save succeeded or not. Only
            // success signals a changed address.
            showToast(ret.msg)
            if (ret.success()){
                _addressChangedUIModel.postValue(ConsumedEvent(true))
            }
        }

    }

    /**
     * The vararg ids are spread into a new array for the repository. The result always sends an
     * event: true on success, false otherwise.
     */
    fun delete(vararg ids: String){
        launch {
            showLoading(null)
            val ret=withContext { repository.delete(arrayOf(*ids)) }
            showToast(ret.msg)

            if (ret.success()){
                // Here value is assigned instead of postValue. LiveData allows that only on the
                // main thread, so this depends on launch running there.
                _deleteResultUIModel.value=ConsumedEvent(true)
            }else{
                _deleteResultUIModel.value=ConsumedEvent(false)
            }

            hideLoading()
        }
    }



    /**
     * Only reports success or failure by toast. Nothing is posted.
     */
    fun list(){
        launch {
            val ret= withContext{repository.list() }
            if (ret.success()){
                showToast("获取成功")
            }else{
                showToast("获取失败")
            }
        }
    }

    /**
     * Fetches the remote list only to log its size. It then loads the default address without
     * check, whether or not the fetch succeeded.
     */
    fun updateAll(){
        launch {
            val ret= withContext {repository.list() }
            if (ret.success()){
                Logger.d("远程地址信息获取成功 数据总量：${ret.data?.size}")
            }else{
                Logger.d("远程地址信息获取失败")
            }
            // findDefault starts its own coroutine, so this returns before the default address has
            // loaded.
            withContext { findDefault(false) }
        }
    }

    /**
     * Without check, the unchecked default is posted and no loading indicator appears. With check,
     * the repository returns the address paired with its street code, behind a loading indicator.
     */
    fun findDefault(check:Boolean=false){
        launch {
            if (!check) {
                _defaultAddressUIModel.postValue(ConsumedEvent(withContext{repository.findDefaultNotCheck()}))
            }else{
                showLoading("加载中...")
                _defaultAddressUIModelWithCheck.postValue(ConsumedEvent(withContext{repository.findDefault()}))
                hideLoading()
            }
        }
    }

    /**
     * This shares locationListAddressUIModel with queryLocationListByPortId, so observers cannot
     * tell which call produced a list.
     */
    fun localList(){
        launch {
            _locationListAddressUIModel.postValue(ConsumedEvent(withContext { repository.localList() }))
        }
    }

    fun getLocalAddress(id:String){
        launch {
            val address= withContext { repository.findLocalAddressById(id) }
            _localAddressUIModel.postValue(ConsumedEvent(address))
        }
    }

    fun queryLocationListByPortId(portId: String){
        launch {
            val ret= withContext { repository.queryLocationListByPortId(portId) }
            if (ret.success()){
                _locationListAddressUIModel.postValue(ConsumedEvent(ret.data))
            }else{
                showToast(ret.msg)
                // On failure an event holding null is posted, so observers must handle a missing
                // list.
                _locationListAddressUIModel.postValue(ConsumedEvent(null))
            }}
    }

    /**
     * Posts the street code only on success; a failure shows just the message. The loading
     * indicator is hidden in both cases.
     */
    fun getStreetCodeByLocation(lat: Double, lon: Double){
        launch {
            showLoading("加载中...")
            val ret= repository.getStreetCodeByLocation(lat,lon)
            if (ret.success()){
                _latlngStreetUiModel.value=ConsumedEvent(ret.data)
            }else{
                showToast(ret.msg)
            }
            hideLoading()
        }

    }




}

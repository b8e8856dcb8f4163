/*
 * Lets the user pick a place on an AMap map. The map centres on the device location, or on a
 * geocoded query string, and nearby POIs are listed; dragging the map runs the nearby search again
 * at the new centre. Results from LocationViewModel arrive as LiveData observed in setupLifecycle
 * and fill two DragPoiItemAdapter lists, one for nearby POIs and one for keyword results, each
 * paged through its load-more module. Tapping an item moves the camera and records
 * selectedPoiItem. The next button asks the view model for a street code, and when that result
 * arrives the selected item is posted on EventBus and the screen closes.
 */
package com.brarimex.cargo.address.location

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.PoiItem
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.mrgs.getLatLng
import com.brarimex.cargo.address.mrgs.toLatLon
import com.brarimex.cargo.address.mrgs.toLatLngPoint
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.ktx.itemClick
import com.brarimex.cargo.core.uix.UIProgressBar
import kotlinx.android.synthetic.main.activity_drag_location.*
import org.greenrobot.eventbus.EventBus

class LocationSearchActivity :
    CargoBaseActivity<LocationViewModel>(),
    AMap.OnMyLocationChangeListener,
    AMap.OnCameraChangeListener,
    AMap.OnMapTouchListener {

    /**
     * Filled from the "query" intent extra when setupData runs ARouter injection. When it is
     * non-null, the string is geocoded and the first location fix is ignored, so the camera stays
     * on the query.
     */
    @JvmField
    var queryLocation: String? = null

    /**
     * True until the first onMyLocationChange call, whatever that call carries; together with
     * queryLocation it decides whether that first fix is skipped.
     */
    private var firstMyLocationChanged = true
    /**
     * Last device position taken from a location fix. It is the centre for the first nearby search
     * and for every load-more page of the nearby list.
     */
    private var latLng: LatLng? = null

    private var viewController: LocationSearchBottomController? = null
    var adapter: DragPoiItemAdapter? = null
    var keywordsAdapter: DragPoiItemAdapter? = null

    /**
     * The POI that the next button submits. It is set by a tap in either list and cleared to null
     * when the user drags the map.
     */
    var selectedPoiItem: PoiItem? = null
    /**
     * Guards addMyLocationCircle so that the circle and the first nearby search happen once per
     * activity instance, even though fixes keep arriving every 3 seconds.
     */
    private var addedCircle = false
    /**
     * Set by onTouch when a finger moves and cleared in onCameraChangeFinish, so only camera moves
     * that follow a drag trigger a search. A tap and camera moves from code keep the current
     * selection.
     */
    private var mapTouchedBefore = false
    /**
     * Bounce animation for the centre pin, built on first use in startAnimation and then reused.
     */
    private var pinAnimation: Animator? = null

    override fun setLayoutId() = R.layout.activity_drag_location

    override fun setupSavedState(savedInstanceState: Bundle?) {
        super.setupSavedState(savedInstanceState)
        // Hands the saved state to MapView; the onResume, onPause, onDestroy and
        // onSaveInstanceState overrides forward the matching calls, which MapView needs to work.
        mapView.onCreate(savedInstanceState)
    }

    override val viewModel: LocationViewModel by viewModels {
        LocationViewModelFactory()
    }

    override fun setupUI() {
        viewController = LocationSearchBottomController(this@LocationSearchActivity)

        //地图控件与手势设置
        aMap.uiSettings.run {
            this.isCompassEnabled = false
            this.isZoomControlsEnabled = false
            this.isGestureScaleByMapCenter = true
            // 显示定位按钮
            this.isMyLocationButtonEnabled = true
            this.isScaleControlsEnabled = false
        }

        //自定义定位蓝点
        val locationStyle = MyLocationStyle()
        locationStyle.showMyLocation(true)
        locationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(R.drawable.icon_mylocation_map)
        )

        // 定位蓝点精度圈的填充色和边框颜色都设置为完全透明
        locationStyle.radiusFillColor(Color.TRANSPARENT)
        locationStyle.strokeColor(Color.TRANSPARENT)
        // 设置定位蓝点精度圈的边框宽度的方法。
        locationStyle.strokeWidth(0f)
        // 定位间隔 3 秒，定位一次且将视角移动到地图中心点
        locationStyle.interval(3000)
        locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)
        aMap.isMyLocationEnabled = true
        aMap.myLocationStyle = locationStyle
        aMap.setOnMyLocationChangeListener(this)
        aMap.animateCamera(CameraUpdateFactory.zoomTo(15F))
        aMap.setOnCameraChangeListener(this)
        aMap.setOnMapTouchListener(this)

        adapter = DragPoiItemAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            // Pages the nearby list around the stored device position latLng, not around the
            // current camera centre.
            viewModel.queryPoiSearch(latLng?.toLatLngPoint(), false)
        }

        keywordsAdapter = DragPoiItemAdapter()
        recyclerView2.layoutManager = LinearLayoutManager(this)
        recyclerView2.adapter = keywordsAdapter
        keywordsAdapter?.loadMoreModule?.setOnLoadMoreListener {
            viewModel.queryPoiKeywordsSearch(null, null, false)
        }
    }

    override fun setupData() {
        ARouter.getInstance().inject(this)  // 依赖注入
        // Only runs when a query string was routed in; the geocodeLatLonPointUIModel observer then
        // moves the camera to the result.
        queryLocation?.let {
            viewModel.queryLocationLatLng(it)
        }
    }

    override fun setupLifecycle() {
        super.setupLifecycle()
        //处理搜索定位的结果，目前只是定位地图中心
        viewModel.geocodeLatLonPointUIModel.observe(this) { geocodeSearchResultUIModel ->
            if (geocodeSearchResultUIModel.code >= 0) {
                aMap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        geocodeSearchResultUIModel.point!!.toLatLon(), 13F
                    )
                )
            }
        }

        // 1000 为高德搜索成功的返回码
        viewModel.poiSearchResultUIModel.observe(this) { poiSearchResultUIModel ->
            if (poiSearchResultUIModel.code == AMapException.CODE_AMAP_SUCCESS) {
                poiSearchResultUIModel.poiItems?.let {
                    // A refresh replaces the list and leaves the load-more state alone. An
                    // appended page also ends or completes load-more from loadEnd. A success code
                    // with null poiItems changes nothing.
                    if (poiSearchResultUIModel.refresh) {
                        emptyView.visibility = View.GONE
                        adapter?.setNewData(it)
                    } else {
                        emptyView.visibility = View.GONE
                        adapter?.addData(it)
                        if (poiSearchResultUIModel.loadEnd) {
                            adapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            adapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                }
            } else {
                // When a refresh fails, the empty view shows its text and hides its progress bar.
                // When a page fails, only the load-more module is marked failed, and the items
                // already listed stay.
                when {
                    poiSearchResultUIModel.refresh -> {
                        emptyView?.visibility = View.VISIBLE
                        emptyView.findViewById<TextView>(R.id.text).visibility = View.VISIBLE
                        emptyView.findViewById<UIProgressBar>(R.id.loading_progress).visibility =
                            View.GONE
                    }

                    else -> {
                        adapter?.loadMoreModule?.loadMoreFail()
                    }
                }
            }
        }

        // Handles results the same way as the nearby observer, but for keywordsAdapter; both
        // observers show and hide the same emptyView.
        viewModel.poiKeywordsSearchResultUIModel.observe(this) { poiSearchResultUIModel ->
            if (poiSearchResultUIModel.code == AMapException.CODE_AMAP_SUCCESS) {
                poiSearchResultUIModel.poiItems?.let {
                    if (poiSearchResultUIModel.refresh) {
                        emptyView.visibility = View.GONE
                        keywordsAdapter?.setNewData(it)
                    } else {
                        emptyView.visibility = View.GONE
                        keywordsAdapter?.addData(it)
                        if (poiSearchResultUIModel.loadEnd) {
                            keywordsAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            keywordsAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                    }
                }
            } else {
                when {
                    poiSearchResultUIModel.refresh -> {
                        emptyView?.visibility = View.VISIBLE
                        emptyView.findViewById<TextView>(R.id.text).visibility = View.VISIBLE
                        emptyView.findViewById<UIProgressBar>(R.id.loading_progress).visibility =
                            View.GONE
                    }

                    else -> {
                        keywordsAdapter?.loadMoreModule?.loadMoreFail()
                    }
                }
            }
        }

        //处理逆地址编码的结果，街道ID
        viewModel.latlngStreetUiModel.observe(this) {
            // Acts only when consume() yields a value. The street result itself is never read
            // here; only its arrival matters.
            if (it.consume() != null) {
                if (selectedPoiItem != null) {
                    // Subscribers receive the PoiItem itself, not the street data.
                    EventBus.getDefault().post(selectedPoiItem)
                    finish()
                } else {
                    showToast("请选择地址")
                }
            }
        }
    }

    override fun setupEvent() {
        adapter?.itemClick { helper, _, position ->
            adapter?.selectedPosition = position //设置Adapter的勾选
            val poiItem = helper.getItem(position) as PoiItem
            val latLonPoint = poiItem.latLonPoint
            aMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLonPoint.toLatLon(),
                    15F
                )
            )
            selectedPoiItem = poiItem
        }

        keywordsAdapter?.itemClick { helper, _, position ->
            keywordsAdapter?.selectedPosition = position
            val poiItem = helper.getItem(position) as PoiItem
            val latLonPoint = poiItem.latLonPoint
            aMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLonPoint.toLatLon(),
                    15F
                )
            )
            selectedPoiItem = poiItem
        }
        titleBarView.setOnNextClickListener {
            if (null == selectedPoiItem) {
                showToast("请选择地点")
            } else {
                // Fetching the street code is the last step before leaving. Its observer in
                // setupLifecycle posts the selection and finishes the activity.
                viewModel.getStreetCodeByLocation(
                    selectedPoiItem!!.latLonPoint.latitude,
                    selectedPoiItem!!.latLonPoint.longitude
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onMyLocationChange(location: Location?) {
        //定位回调，带查询地址时跳过首次定位
        if (queryLocation == null || !firstMyLocationChanged) {
            location?.let {
                latLng = it.getLatLng()
                addMyLocationCircle()
            }
        }
        firstMyLocationChanged = false
    }

    /**
     * Draws a 20 m translucent circle at latLng and starts the first nearby search. Later fixes
     * only refresh latLng, and the circle stays where it was first drawn.
     */
    private fun addMyLocationCircle() {
        if (!addedCircle) {
            val options = CircleOptions()
            //设置绘制园的坐标位置点
            options.center(latLng)
            //设置绘制圆的半径
            options.radius(20.0)
            //设置填充颜色
            options.fillColor(Color.argb(50, 66, 176, 213))
            //设置边框宽度
            options.strokeWidth(0f)
            aMap.addCircle(options)
            addedCircle = true
            //首次成功定位后查找周围的POI列表
            viewModel.queryPoiSearch(latLng?.toLatLngPoint())
        }
    }

    override fun onCameraChange(position: CameraPosition?) {
    }

    override fun onCameraChangeFinish(position: CameraPosition) {
        if (mapTouchedBefore) {
            // The flag is cleared first, so a later camera move started from code, such as a list
            // tap, does not search again.
            mapTouchedBefore = false
            startAnimation()
            //地图是手动移动的情况进行查询
            adapter?.selectedPosition = -1
            keywordsAdapter?.selectedPosition = -1
            selectedPoiItem = null
            // Searches around the camera target where the drag ended, not around latLng.
            viewModel.queryPoiSearch(position.target.toLatLngPoint())
        }
    }

    override fun onTouch(event: MotionEvent?) {
        if (event?.actionMasked == MotionEvent.ACTION_MOVE) mapTouchedBefore = true
    }

    private fun startAnimation() {
        // A running bounce is cancelled before it restarts, so quick drags do not overlap.
        if (pinAnimation != null && pinAnimation!!.isRunning) {
            pinAnimation!!.cancel()
        }
        if (pinAnimation == null) {
            // Lifts the pin from -15 to -30 in getPx units and back again (REVERSE with
            // repeatCount 1), 300 ms each way, so 600 ms in all.
            val animator =
                ObjectAnimator.ofFloat(mapPinView, "translationY", (-15f).getPx(), (-30f).getPx())
            animator.repeatMode = ValueAnimator.REVERSE
            animator.repeatCount = 1
            animator.duration = 300
            pinAnimation = animator
        }
        pinAnimation?.start()
    }

    /**
     * Reads mapView.map on every access instead of keeping it in a field.
     */
    val aMap: AMap
        get() = mapView.map
}

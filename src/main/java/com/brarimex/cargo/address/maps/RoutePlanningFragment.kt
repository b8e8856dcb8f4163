/*
 * Shows a truck's freight route on an AMap map in three ways: a route line with start and end
 * markers and a car marker snapped to the route and turned toward the next point; a
 * MovingPointOverlay that animates the car along the route; or an asynchronous truck route search
 * whose first path is drawn by TruckRouteColorfulOverLay. The map is created in onCreateView, and
 * every display method works on it, so those methods can only run while the view exists. mPolyline
 * decides whether a route must be redrawn. curPointMarker is shared by both car displays.
 * onDestroyView releases the moving overlay and resets these fields so the next view starts from a
 * redraw.
 */
package com.brarimex.cargo.address.maps

import android.graphics.Color
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.utils.SpatialRelationUtil
import com.amap.api.maps.utils.overlay.MovingPointOverlay
import com.amap.api.services.core.AMapException
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.TruckRouteRestult
import com.autonavi.amap.mapcore.IPoint
import com.autonavi.amap.mapcore.MapProjection
import com.brarimex.cargo.address.R
import com.brarimex.cargo.core.CargoBaseFragment
import com.brarimex.cargo.core.utilx.Logger
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.random.Random

/**
 * 实现高德地图运输路径规划及过程展示
 */
class RoutePlanningFragment : CargoBaseFragment() {

    /**
     * Map view taken from the layout. Lifecycle callbacks reach it through safe calls, so they do
     * nothing while it is null.
     */
    private var amapView: TextureMapView? = null
    /**
     * Assigned in onCreateView. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mAMap: AMap
    /**
     * Car icon used by both startShowTruckLocation and startSmoothMove. startShowTruckLocation
     * checks isRemoved so it can recreate a marker that has been dropped from the map.
     */
    private var curPointMarker: Marker? = null
    /**
     * Built on the first startSmoothMove call and reused by later calls until onDestroyView
     * destroys it.
     */
    private var smoothMarker: MovingPointOverlay? = null
    /**
     * Non-null once a route line is drawn. Both start methods redraw only when this is null or
     * reset is true.
     */
    private var mPolyline: Polyline? = null
    /**
     * Created on the first route search, with its result listener attached once.
     */
    private var mRouteSearch: RouteSearch? = null
    /**
     * The listener reads this field when a result arrives, so a result is drawn with the info from
     * the most recent startRoutePlanning call.
     */
    private var mCarInfo: RouteSearchCarInfo? = null

    override fun setLayoutId(): Int {
        return R.layout.fragment_route_planning
    }

    override fun setupData() {

    }

    override fun setupUI(view: View) {
        showMyLocation(true)
    }

    /**
     * When true, shows the location dot and locks zoom at 18 or closer. When false, hides the dot
     * and clears the zoom limits, so later camera moves are not held at zoom 18.
     */
    private fun showMyLocation(showMyLocation: Boolean) {
        if (showMyLocation) {
            val style = MyLocationStyle()
            val myLocationType = 4
            // Location update interval of 5 * 1000 = 5000 ms.
            style.interval(5 * 1000L)
            style.myLocationType(myLocationType)
            style.strokeWidth(0f)
            style.radiusFillColor(0x3300233D)
            mAMap.myLocationStyle = style //设置定位蓝点的Style
// 启动显示定位蓝点
            mAMap.isMyLocationEnabled = true
            mAMap.uiSettings.isMyLocationButtonEnabled = false
            mAMap.uiSettings.isZoomControlsEnabled = false
            mAMap.setMinZoomLevel(18f)
        } else {
            mAMap.uiSettings.isMyLocationButtonEnabled = false
            mAMap.uiSettings.isZoomControlsEnabled = false
            mAMap.isMyLocationEnabled = false
            // Undoes the setMinZoomLevel(18f) applied in the true branch.
            mAMap.resetMinMaxZoomPreference()
        }
    }

    override fun setupEvent(view: View) {

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base fragment inflates setLayoutId's layout. The !! below assumes that layout
        // contains amap_view.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        amapView = contentView?.findViewById(R.id.amap_view)
        // The map view needs onCreate with the saved state before its map is read.
        amapView!!.onCreate(savedInstanceState)
        mAMap = amapView!!.map
        mAMap.isTrafficEnabled = true // 是否显示实时路况
        return contentView
    }

    /**
     * 开始显示车辆位置及路线途经点信息
     *
     * @param reset true 重新绘制路线及起终点
     */
    fun startShowTruckLocation(
        reset: Boolean,
        curPoint: LatLng?,
        routePath: MutableList<LatLng>
    ) {
        // At least two points are required, because later steps read the first and last points.
        if (routePath.size < 2) {
            Logger.d("请先设置正确的路线坐标点")
            return
        }
        // First call or reset: hide the location dot, wipe all overlays, then redraw the line, the
        // start and end markers, and the camera.
        if (mPolyline == null || reset) {
            showMyLocation(false)
            mAMap.clear() // 清除上一次的overlay

            // 设置轨迹
            setupPolyline(routePath)

            // 地图移动到路线范围
            setupRouteSearchStartAndEnd(routePath.first(), routePath.last())
            // The bounds use only the first and last route points, with 100 px padding. This
            // repeats the camera move already made in setupPolyline.
            val builder = LatLngBounds.Builder()
            builder.include(routePath[0])
            builder.include(
                routePath[routePath.size - 1]
            )
            val latLngBounds = builder.build()
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100))
        }
        // The marker is added without a position. Its position is set further down from the
        // snapped point. When curPoint is null, an existing marker is removed instead.
        if ((curPointMarker == null || curPointMarker!!.isRemoved) && curPoint != null) {
            curPointMarker = mAMap.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car))
                    .anchor(0.5f, 0.5f)
            )
        } else if (curPointMarker != null && curPoint == null) {
            if (!curPointMarker!!.isRemoved) {
                curPointMarker?.remove()
            }
        }

        // 从指定的点开始显示
        if (curPoint == null) return

        //计算出当前位置在路线上最近的点
        val pair: Pair<Int, LatLng> =
            SpatialRelationUtil.calShortestDistancePoint(routePath, curPoint)
        // The icon sits on the route line itself, not at the raw curPoint.
        curPointMarker?.position = pair.second

        // 判断车辆移动方向
        setCarDirection(pair, routePath)
    }

    /**
     * 设置车辆图标朝向
     */
    private fun setCarDirection(point: Pair<Int, LatLng>, routePath: List<LatLng>) {
        //当前位置在路线上的点的下标
        val maxIndex = point.first
        // Stops at the last index or beyond, so maxIndex + 1 stays inside routePath. For example,
        // with 5 points indexes 0..3 rotate the marker.
        if (maxIndex >= routePath.size - 1) return

        //小车当前移动到的点
        val latLng = point.second
        //小车将要移动到的点
        val nextLatLng = routePath[maxIndex + 1]
        // Both ends are projected to map coordinates so getRotate can take the angle from x and y
        // differences.
        val start = IPoint()
        val end = IPoint()
        MapProjection.lonlat2Geo(latLng.longitude, latLng.latitude, start)
        MapProjection.lonlat2Geo(nextLatLng.longitude, nextLatLng.latitude, end)
        // Below 1 m of separation the marker keeps its previous angle, because the direction of
        // such a short step is not usable.
        val distance = AMapUtils.calculateLineDistance(latLng, nextLatLng)
        if (distance > 1) {
            val rotate = getRotate(start, end)
            val cameraPosition: CameraPosition? = mAMap.cameraPosition
            if (cameraPosition != null) {
                // Subtracting the camera bearing keeps the icon aligned with the route on a
                // rotated map. For example, rotate 90 with bearing 0 gives curAngle 90 and a
                // marker angle of 360 - 90 = 270.
                val curAngle: Float = rotate - cameraPosition.bearing
                curPointMarker?.rotateAngle = 360 - curAngle
            }
        }
    }

    /**
     * 计算从起点指向终点的方向角（度）
     */
    private fun getRotate(startPoint: IPoint?, endPoint: IPoint?): Float {
        // Stays 0 if either point is null.
        var rotate = 0f
        if (startPoint != null && endPoint != null) {
            // atan2(dx, start.y - end.y) converted to degrees, in the range -180..180. An end
            // point straight along +x gives 90, and one at a smaller y with the same x gives 0.
            rotate = (atan2(
                endPoint.x - startPoint.x.toDouble(),
                startPoint.y - endPoint.y.toDouble()
            ) / PI * 180).toFloat()
        }
        return rotate
    }

    fun stopSmoothMove() {
        // Does nothing before startSmoothMove has created the overlay.
        smoothMarker?.stopMove()
    }

    /**
     * 开始车辆移动，适合显示静态的经纬度轨迹
     *
     * @param reset true 重新绘制路线
     */
    fun startSmoothMove(
        reset: Boolean,
        startPoint: LatLng,
        totalDuration: Int,
        routePath: MutableList<LatLng>
    ) {
        if (routePath.size < 2) {
            Logger.d("请先设置正确的路线坐标点")
            return
        }
        // Unlike startShowTruckLocation, this path does not clear the map. setupPolyline removes
        // only the previous line.
        if (mPolyline == null || reset) {
            // 设置轨迹
            setupPolyline(routePath)
            // 地图移动到路线范围
            val builder = LatLngBounds.Builder()
            builder.include(routePath[0])
            builder.include(
                routePath[routePath.size - 1]
            )
            val latLngBounds = builder.build()
            // Re-fits the camera with 50 px padding after setupPolyline's own 100 px fit.
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50))
        }
        // The first call creates the marker and overlay. Later calls keep them and only reset the
        // points and duration.
        if (smoothMarker == null) {
            curPointMarker = mAMap.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car))
            )
            smoothMarker = MovingPointOverlay(mAMap, curPointMarker!!)
        }
        //计算出起点在路线上最近的点，从该点开始平滑移动
        val pair: Pair<Int, LatLng> =
            SpatialRelationUtil.calShortestDistancePoint(routePath, startPoint)
        val startIndex = pair.first

        // Works on a copy so the caller's list is unchanged. The nearest route point is replaced
        // by the exact start. For example, with 5 points and a nearest index of 2, the car moves
        // through startPoint, point 3 and point 4.
        val mutableRoutePath = routePath.toMutableList()
        mutableRoutePath[pair.first] = startPoint
        smoothMarker!!.setPoints(mutableRoutePath.subList(startIndex, mutableRoutePath.size))
        //设置平滑移动的总时间
        smoothMarker!!.setTotalDuration(totalDuration)
        //设置移动的监听事件  返回距终点的距离
        smoothMarker!!.setMoveListener { distance ->
            //距终点小于阀值时提示即将到达
            val threshold = 300
            // The listener is dropped after the toast, so it shows once per move.
            if (distance < threshold) {
                showToast("即将到达目的地")
                smoothMarker?.setMoveListener(null)
            }
        }
        //开始移动
        smoothMarker!!.startSmoothMove()
        // Called after the move starts, which hides the location dot and lifts the zoom-18 floor.
        showMyLocation(false)
    }

    /**
     * 进行货车路径规划搜索
     */
    fun startRoutePlanning(
        startPoint: LatLng,
        endPoint: LatLng,
        info: RouteSearchCarInfo
    ) {
        mCarInfo = info
        // The listener is attached only once. Later searches reuse it and pick up the newest
        // mCarInfo.
        if (mRouteSearch == null) {
            mRouteSearch = RouteSearch(requireContext())
            mRouteSearch!!.setOnTruckRouteSearchListener(object :
                RouteSearch.OnTruckRouteSearchListener {
                override fun onTruckRouteSearched(result: TruckRouteRestult?, errCode: Int) {
                    afterRoutePlanningResult(mCarInfo!!, result, errCode)
                }
            })
        }
        // These markers show only while the search runs. A successful result clears the map before
        // the overlay is drawn.
        setupRouteSearchStartAndEnd(startPoint, endPoint)
        val st = RouteSearch.FromAndTo(
            startPoint.toLatLngPoint(), endPoint.toLatLngPoint()
        )
        st.plateProvince = info.plateProvince //设置车牌省份
        st.plateNumber = info.plateNumber //设置车牌
        val query = RouteSearch.TruckRouteQuery(
            st, info.model, info.passedByPoints,
            info.truckSize
        )
        query.truckAxis = info.axis
        query.truckLoad = info.truckLoad
        query.truckWeight = info.truckWeight
        query.truckHeight = info.height
        query.truckWidth = info.width
        // Asynchronous. The result arrives through the listener and goes to
        // afterRoutePlanningResult.
        mRouteSearch!!.calculateTruckRouteAsyn(query)
    }

    private fun afterRoutePlanningResult(
        carInfo: RouteSearchCarInfo,
        result: TruckRouteRestult?, errCode: Int
    ) {
        // An error code, a null result or paths list, and an empty paths list each end with a
        // toast and draw nothing.
        if (errCode != AMapException.CODE_AMAP_SUCCESS) {
            showToast("路径规划失败 errCode: $errCode")
            return
        }
        if (result != null && result.paths != null) {
            if (result.paths.isEmpty()) {
                showToast("路径规划失败")
                return
            }
        } else {
            showToast("路径规划失败")
            return
        }

        // 展示回调路径规划结果
        showMyLocation(false)
        // Only the first returned path is drawn.
        val path = result.paths.get(0)
        if (path != null) {
            mAMap.clear() // 清除上一次的overlay
            val truckRouteOverlay = TruckRouteColorfulOverLay(
                requireContext(),
                mAMap,
                path, result.startPos,
                result.targetPos, carInfo.passedByPoints
            )
            truckRouteOverlay.removeFromMap()
            // The colour mode is set before addToMap, and the camera is moved only after the
            // overlay is on the map.
            truckRouteOverlay.setIsColorfulline(true)
            truckRouteOverlay.addToMap()
            truckRouteOverlay.zoomToSpan() //地图移到当前路线规划作为中心点
        }
    }

    /**
     * 设置路线规划的起终点
     */
    private fun setupRouteSearchStartAndEnd(startPos: LatLng, endPos: LatLng) {
        // These markers are not stored. Only a mAMap.clear call removes them.
        mAMap.addMarker(
            MarkerOptions().position(startPos)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start))
        )  // 添加起始点
        mAMap.addMarker(
            MarkerOptions().position(endPos)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end))
        )  // 添加结束点
    }

    /**
     * 设置轨迹
     */
    private fun setupPolyline(routePath: MutableList<LatLng>) {
        val texList = ArrayList<Int>()
        val bitmapDescriptors = ArrayList<BitmapDescriptor>()

        val colorList =
            intArrayOf(Color.GREEN, Color.argb(255, 255, 255, 0), Color.RED)
        val mBitmapDescriptorList: List<BitmapDescriptor>? =
            listOf(BitmapDescriptorFactory.fromResource(R.drawable.custtexture))
        for (i in 0 until routePath.size) {
            val index = Random.nextInt(3)
            texList.add(colorList[index])

            val bitmapDescriptor = mBitmapDescriptorList!![0]
            bitmapDescriptors.add(bitmapDescriptor)
        }
        // Removing the old line keeps a single route line, even on paths that do not clear the
        // map.
        mPolyline?.remove()
        //在地图上画线
        mPolyline = mAMap.addPolyline(
            PolylineOptions()
                .setCustomTexture(
                    BitmapDescriptorFactory.fromResource(
                        R.drawable.custtexture
                    )
                )
                .addAll(routePath)
                .useGradient(true)
                .width(18f)
        )

        // 地图移动到路线范围
        val builder = LatLngBounds.Builder()
        // The bounds use only the first and last points, with 100 px padding. Callers then animate
        // the camera again with their own padding.
        builder.include(routePath[0])
        builder.include(
            routePath[routePath.size - 1]
        )
        val latLngBounds = builder.build()
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 100))
    }

    override fun onResume() {
        super.onResume()
        // Forwards the fragment lifecycle to the map view so the map resumes and pauses with it.
        amapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        amapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the map view store its own state in the fragment's bundle.
        amapView?.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The listener is cleared before destroy so no callback reaches the fragment after its
        // view is gone.
        smoothMarker?.let {
            it.setMoveListener(null)
            it.destroy()
        }
        amapView?.onDestroy()
        // The next view has a new map, so the overlays are made again on it.
        smoothMarker = null
        curPointMarker = null
        // With mPolyline null, the next start call takes the redraw branch even when reset is
        // false.
        mPolyline = null
        super.onDestroyView()
    }
}

/*
 * Drives the address screens under Robolectric against the rule's server. It covers the map
 * search, which starts from the device position, pages nearby and keyword results, and hands a
 * chosen place back to the edit screen. It also covers the province-city-district picker that
 * opens that search, and the route map that draws an order's two ends, its route and the truck.
 * Map state is read through AMap's private marker and polyline lists. The shared mapView field
 * must be set by routeMap or by the last test's map() before AMap.shows can measure against it.
 */
package com.brarimex.cargo.address

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.services.core.LatLonPoint
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.address.level.LocationLevelActivity
import com.brarimex.cargo.address.level.LocationLevelAdapter
import com.brarimex.cargo.address.level.LocationLevelFragment
import com.brarimex.cargo.address.location.LocationSearchActivity
import com.brarimex.cargo.address.maps.RoutePlanningActivity
import com.brarimex.cargo.address.maps.RoutePlanningFragment
import com.brarimex.cargo.address.maps.RouteSearchCarInfo
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.router.AddressRouter
import com.brarimex.cargo.core.DataResult
import com.brarimex.cargo.core.netx.HttpCode
import com.brarimex.cargo.core.uix.UISimpleTitleBar
import com.brarimex.cargo.waitFor
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import retrofit2.http.Body
import retrofit2.http.POST

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    @get:Rule
    val rule = ServerRule()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Keeps Map<String, Any> as a plain Map<String, Object> in the Java signatures, because
     * Retrofit refuses wildcard parameter types.
     */
    @JvmSuppressWildcards
    interface Orders {
        // Asks for a quotation; its answer carries the snapshootId that submit needs.
        @POST("brarimexBookingTruck/getQuotation")
        suspend fun quote(@Body body: Map<String, Any>): DataResult<JsonObject>

        // Places the order from a quote snapshot and a saved address; the id in the answer names
        // the order.
        @POST("api/bookingordertruck/submitOrder")
        suspend fun submit(@Body body: Map<String, Any>): DataResult<JsonObject>

        // Fetches the order as an OrderDetail, the type that AddressRouter.routeToMap takes.
        @POST("api/bookingordertruck/infoByCondition")
        suspend fun info(@Body body: Map<String, Any>): DataResult<OrderDetail>
    }

    @Before
    fun setUp() {
        // Every test runs as a logged-in user on the rule's server.
        login(rule.server)
    }

    /**
     * Builds LocationSearchActivity through its full start-up with the given intent, for example
     * the one the edit screen or the area picker started.
     */
    private fun search(intent: Intent) =
        Robolectric.buildActivity(LocationSearchActivity::class.java, intent).setup().get()

    /**
     * Sends a one-finger drag as three events that share one timestamp: down at (1000, 1000), then
     * move and up at (1000 + dx, 1000 + dy). For example, dx 5592 and dy -1360 end at (6592,
     * -360).
     */
    private fun drag(view: View, dx: Float, dy: Float) {
        val t = SystemClock.uptimeMillis()
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 0f, 0f), Triple(MotionEvent.ACTION_MOVE, dx, dy),
                Triple(MotionEvent.ACTION_UP, dx, dy))) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1000 + x, 1000 + y, 0))
        }
    }

    @Test
    fun mapSearchFollowsThePositionTheMapAndKeywordsAndHandsBackAPlaceWithAStreet() {
        // Location permission and a last known GPS fix give the search a device position, 31.2050
        // N 121.5900 E, for its first nearby query.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2050; longitude = 121.5900; time = 1 })
        val edit = edit()
        // The edit screen's location row starts the map search, and that search's intent is taken
        // from the started-activity queue.
        edit.findViewById<View>(R.id.chooseLocationView).performClick()
        val search = search(shadowOf(app).nextStartedActivity)
        val nearby = search.adapter!!
        waitFor { nearby.data.takeIf { it.isNotEmpty() } }
        assertEquals("张江高科技园区", nearby.data[0].title)
        // Paging once more ends the nearby list at 20 rows with End status.
        nearby.loadMoreModule.loadMoreToLoading()
        waitFor { nearby.loadMoreModule.loadMoreStatus.takeIf { it == LoadMoreStatus.End } }
        assertEquals(20, nearby.data.size)

        // a drag about 23 km west-south-west searches around the new centre
        drag(search.findViewById<TextureMapView>(R.id.mapView), 5592f, -1360f)
        waitFor { nearby.data[0].title.takeIf { it.startsWith("七宝") } }

        // Opening the search bar switches to the keyword adapter, which is a list separate from
        // the nearby one.
        search.findViewById<View>(R.id.searchContainerLayout).performClick()
        val found = search.keywordsAdapter!!
        val input = search.findViewById<EditText>(R.id.searchInputView)
        input.setText("上海")
        // A city query fills at least one page of 20, and paging then adds a single last row, for
        // 21 in all.
        waitFor { found.data.takeIf { it.size >= 20 && it[0].title == "外滩" } }
        found.loadMoreModule.loadMoreToLoading()
        waitFor { found.data.takeIf { it.size == 21 && it.last().title == "洋山港" } }

        // A place the app refuses: confirming it only toasts, and the screen stays open.
        input.setText("洋山")
        waitFor { found.data.takeIf { it.size == 1 } }
        found.tap(0, input)
        assertEquals("该地址暂不支持", toastAfter { search.next() })
        assertFalse(search.isFinishing)

        // A supported place is accepted. The screen finishes, and the edit screen shows province,
        // city and district in one row and street plus place name in the other.
        input.setText("张江")
        waitFor { found.data.takeIf { it.size == 4 && it[0].title == "张江高科技园区" } }
        found.tap(0, input)
        search.next()
        waitFor { search.takeIf { it.isFinishing } }
        assertEquals("上海市 上海市 浦东新区", edit.text(R.id.locationView))
        assertEquals("祖冲之路 张江高科技园区", edit.text(R.id.detailView))
    }

    @Test
    fun quickTypingPagesTheLastTermAndATapOnTheMapKeepsTheRowPickedAfterIt() {
        // Opened with an empty intent, so no query and no position are passed in.
        val search = search(Intent())
        search.findViewById<View>(R.id.searchContainerLayout).performClick()
        val found = search.keywordsAdapter!!
        val input = search.findViewById<EditText>(R.id.searchInputView)
        // typed a character at a time: the query of the earlier text gives way to the later one
        input.setText("上")
        input.setText("上海")
        waitFor { found.data.takeIf { it.size == 20 } }
        found.loadMoreModule.loadMoreToLoading()
        waitFor { found.data.takeIf { it.size == 21 && it.last().title == "洋山港" } }

        // A down and an up at one point make a tap on the map, sent before the row is tapped.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            search.findViewById<View>(R.id.mapView).dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1000f, 1000f, 0))
        }
        // The row tapped after the map tap wins: row 1 is the one left selected once the looper
        // runs.
        found.tap(1, input)
        ShadowLooper.idleMainLooper()
        assertEquals("南京东路步行街", search.selectedPoiItem?.title)
    }

    @Test
    fun theAreaPickerGoesFromProvinceToDistrictAndSearchesThere() {
        val level = Robolectric.buildActivity(LocationLevelActivity::class.java).setup().get()
        val title = level.findViewById<UISimpleTitleBar>(R.id.titleBarView).findViewById<TextView>(R.id.titleView)
        // pick waits for the topmost visible level fragment, then for a row called name in its
        // adapter, and taps it; each pick shows the next level.
        fun pick(name: String) {
            val shown = waitFor {
                level.supportFragmentManager.fragments.lastOrNull { it is LocationLevelFragment && !it.isHidden }
            }
            val list = shown.requireView() as RecyclerView
            val adapter = list.adapter as LocationLevelAdapter
            adapter.tap(waitFor { adapter.data.indexOfFirst { it.name == name }.takeIf { it >= 0 } }, list)
        }
        pick("江苏省")
        assertEquals("江苏省", title.text)
        // Back from the city list returns to the province list and restores its title.
        level.onBackPressed()
        assertEquals("选择省份", title.text)
        // Shanghai is picked at both province and city level before the district is picked.
        pick("上海市")
        pick("上海市")
        pick("浦东新区")
        assertTrue(level.isFinishing)
        val intent = shadowOf(app).nextStartedActivity
        // The finished picker starts the search with the three chosen names joined by commas.
        assertEquals("上海市,上海市,浦东新区", intent.getStringExtra("query"))

        val search = search(intent)
        waitFor { search.adapter!!.data.takeIf { it.isNotEmpty() } }
        // The search opened with that query centres the camera on 31.2050, 121.5905 and lists the
        // nearby places there.
        assertEquals(LatLng(31.2050, 121.5905), search.aMap.cameraPosition.target)
        assertEquals("张江高科技园区", search.adapter!!.data[0].title)
    }

    /**
     * Reads a private list field of AMap by reflection (markers or polylines here). The cast is
     * unchecked, so a wrong T fails only where the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> AMap.kept(name: String) =
        AMap::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as List<T>

    /**
     * The view that AMap.shows measures; routeMap and the last test's map() set it, so shows must
     * be called after one of them.
     */
    private lateinit var mapView: TextureMapView

    /**
     * Opens the route map for an order as the app does. AddressRouter starts
     * RoutePlanningActivity, which is then built from that intent; single() fails unless exactly
     * one RoutePlanningFragment is attached.
     */
    private fun routeMap(detail: OrderDetail): AMap {
        AddressRouter.routeToMap(detail)
        val activity = Robolectric.buildActivity(RoutePlanningActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<RoutePlanningFragment>().single()
        mapView = fragment.requireView().findViewById(R.id.amap_view)
        return mapView.map
    }

    /** Whether [point] lies inside the map view at the camera's target and zoom (Web Mercator). */
    private fun AMap.shows(point: LatLng): Boolean {
        // World width in pixels at this zoom is 256 × 2^zoom. Zoom 10 gives 262,144 px, about 728
        // px per degree of longitude.
        val world = 256 * Math.pow(2.0, cameraPosition.zoom.toDouble())
        fun x(p: LatLng) = (p.longitude + 180) / 360 * world
        // Mercator y grows toward the south, hence the minus sign. Only differences between two
        // points are used, so the origin does not matter.
        fun y(p: LatLng) = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.latitude) / 2)) / (2 * Math.PI) * -world
        // Before layout the view is 0 wide, so the screen size is used in its place.
        val width = mapView.width.takeIf { it > 0 } ?: app.resources.displayMetrics.widthPixels
        val height = mapView.height.takeIf { it > 0 } ?: app.resources.displayMetrics.heightPixels
        // A point counts as shown only when it lies strictly within half the width and half the
        // height of the camera target on both axes.
        return Math.abs(x(point) - x(cameraPosition.target)) < width / 2 && Math.abs(y(point) - y(cameraPosition.target)) < height / 2
    }

    @Test
    fun theRouteMapShowsThePlannedRouteItsEndsAndTheDriverUntilTheOrderIsDone() {
        // A saved address whose id the order below is placed for.
        val address = addRemote("张江高科技园区", "张江工厂")
        val orders = HttpCode.instance.retrofit.create(Orders::class.java)
        // One day is 86,400,000 ms; the quote starts two days out, and pickup ends three days out.
        val day = 24 * 3600 * 1000L
        // Quotes and then submits through the server API, as the app does, to get a real order id.
        val id = runBlocking {
            val quote = orders.quote(mapOf("direction" to "EXPORT", "containerModelId" to "CM20GP",
                "containerWeight" to 10000, "startTime" to System.currentTimeMillis() + 2 * day,
                "streetCode" to "310115005", "portId" to "2002")).data!!
            orders.submit(mapOf("bookingSnapshootId" to quote["snapshootId"].asString, "userAddressId" to address.id!!,
                "brarimexBookingNumber" to "123456789", "voyage" to "MSK 001E",
                "pickEndTime" to System.currentTimeMillis() + 3 * day)).data!!["id"].asString
        }
        // The expected ends of the route: the factory site and the port.
        val site = LatLng(31.2050, 121.5905)
        val port = LatLng(31.35, 121.59)

        // With the order advanced to 4, its detail yields three markers (both ends and the truck)
        // and one route line.
        rule.server.advanceOrder(id, 4)
        var map = routeMap(runBlocking { orders.info(mapOf("id" to id)) }.data!!)
        val markers = waitFor { map.kept<Marker>("markers").takeIf { it.size == 3 } }
        assertEquals(1, map.kept<Any>("polylines").size)
        assertEquals(listOf(site, port), markers.take(2).map { it.position })
        val truck = markers[2].position
        // The truck sits halfway. Its latitude is (31.2050 + 31.35) / 2 = 31.2775, and its
        // longitude is (121.5905 + 121.59) / 2 = 121.59025.
        assertEquals((site.latitude + port.latitude) / 2, truck.latitude, 1e-4)
        assertEquals(121.59025, truck.longitude, 1e-4)
        // the camera frames the way: both ends and the truck, turned toward the port (north, a little west)
        assertTrue(markers.all { map.shows(it.position) })
        assertEquals(360.1f, markers[2].rotateAngle, 0.2f)

        // At 5, the route and both ends stay, but the truck marker is gone.
        rule.server.advanceOrder(id, 5)
        map = routeMap(runBlocking { orders.info(mapOf("id" to id)) }.data!!)
        waitFor { map.kept<Any>("polylines").takeIf { it.size == 1 } }
        assertEquals(listOf(site, port), map.kept<Marker>("markers").map { it.position })
    }

    @Test
    fun theRouteMapRedrawsWithTheCarAndOneLineOnEachViewAndFramesTheLatestPlan() {
        // Built without an intent, so the fragment is driven only through its own methods below.
        val activity = Robolectric.buildActivity(RoutePlanningActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        val fragment = fragments.fragments.filterIsInstance<RoutePlanningFragment>().single()
        fun map() = fragment.requireView().findViewById<TextureMapView>(R.id.amap_view).also { mapView = it }.map
        val site = LatLng(31.2050, 121.5905)
        val port = LatLng(31.35, 121.59)
        val path = mutableListOf(site, LatLng(31.28, 121.59), port)
        // every driver update redraws the route and keeps the car on it
        repeat(2) { fragment.startShowTruckLocation(true, LatLng(31.25, 121.5902), path) }
        // Two updates still leave three markers, not one set of markers per update.
        assertEquals(3, map().kept<Marker>("markers").size)
        fragment.startSmoothMove(true, site, 60, path)
        // A smooth move over the same path keeps a single route line.
        assertEquals(1, map().kept<Any>("polylines").size)

        // a new view of the fragment draws the move on its own map
        fragments.beginTransaction().detach(fragment).commitNow()
        // Re-attaching builds a new view and a new map; map() reads them afresh and points mapView
        // at the new view.
        fragments.beginTransaction().attach(fragment).commitNow()
        fragment.startSmoothMove(false, site, 60, path)
        assertEquals(1, map().kept<Any>("polylines").size)
        // On the new map, the move draws only one line and one marker.
        assertEquals(1, map().kept<Marker>("markers").size)

        val yangshan = LatLng(30.62, 122.07)
        // A plan through Yangshan, south-east of both ends, so the framed area must widen to take
        // it in.
        val info = RouteSearchCarInfo("沪", "A12345", 2, 4f, 2.5f, 20f, 30f,
            passedByPoints = listOf(LatLonPoint(yangshan.latitude, yangshan.longitude)))
        fragment.startRoutePlanning(site, port, info)
        ShadowLooper.idleMainLooper()
        assertTrue(map().shows(yangshan))
        // Replanning without the waypoint reframes to the two ends, which leaves Yangshan out of
        // view.
        fragment.startRoutePlanning(site, port, info.copy(passedByPoints = null))
        ShadowLooper.idleMainLooper()
        assertFalse(map().shows(yangshan))
    }
}

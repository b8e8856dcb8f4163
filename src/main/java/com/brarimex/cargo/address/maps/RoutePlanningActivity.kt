/*
 * Shows an order's planned route and the driver's last reported position on a map fragment. The
 * order detail is injected from the intent, and a RoutePlanningFragment is attached once. Once the
 * activity is resumed, the view model either queries the driver's location by order id or is
 * handed a null location. Every value from driverLocationUiModel is then paired with the route
 * points and passed to the fragment.
 */
package com.brarimex.cargo.address.maps

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.maps.data.RouteViewModel
import com.brarimex.cargo.address.maps.data.RouteViewModelFactory
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.core.CargoBaseActivity

/**
 * Description: 根据运单信息显示规划路线及车辆最新位置
 */
class RoutePlanningActivity : CargoBaseActivity<RouteViewModel>() {

    companion object {
        /**
         * This starts the activity with no extras, so detail stays null: no location query runs,
         * and the fragment gets null arguments.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RoutePlanningActivity::class.java))
        }
    }

    /**
     * ARouter.inject in setupUI sets this from the "detail" extra. It stays null if that extra is
     * absent.
     */
    @JvmField
    var detail: OrderDetail? = null

    private var routePlanningFragment: RoutePlanningFragment? = null
    /**
     * Built on the first location update and reused by later ones. Two route plans with 3 and 4
     * coordinates give 7 points, in plan order.
     */
    private var routePath = mutableListOf<LatLng>()

    override fun setLayoutId() = R.layout.activity_route_planning

    override fun setupUI() {
        // This must run before detail is read below, or detail would still be null.
        ARouter.getInstance().inject(this)

        // Creates the fragment only once, so repeated setup calls do not stack fragments; a
        // recreated activity takes back the restored one.
        routePlanningFragment = routePlanningFragment ?: supportFragmentManager.findFragmentByTag("route") as RoutePlanningFragment?
        if (routePlanningFragment == null) {
            // Reaching here means neither this field nor the fragment manager already held a
            // fragment tagged "route".
            val fragment = RoutePlanningFragment()
            // The fragment receives the same extras as the activity, including "detail".
            fragment.arguments = intent.extras
            // 使用commitNow，保证直接替换，以便后续直接引用
            supportFragmentManager.beginTransaction()
                .replace(R.id.contentView, fragment, "route")
                .commitNow()
            routePlanningFragment = fragment
        }

        // 异步获取车司机上报位置
        if (detail?.orderStatus == 5) {
            // launchWhenResumed holds the block until the activity is resumed. The view model's
            // null location still flows through driverLocationUiModel, so the route is drawn
            // without a truck position.
            lifecycleScope.launchWhenResumed {
                viewModel.setDriverLastLocation(null)
            }
        } else {
            lifecycleScope.launchWhenResumed {
                // With a null detail no query is made, so the observer in setupLifecycle never
                // fires from this path.
                detail?.let {
                    // The result comes back through driverLocationUiModel, observed in
                    // setupLifecycle.
                    viewModel.queryDriverLastLocation(it.id)
                }
            }
        }
    }

    override fun setupLifecycle() {
        super.setupLifecycle()

        // The observer is tied to this activity's lifecycle, so updates stop when it is destroyed.
        viewModel.driverLocationUiModel.observe(this) {
            // consume() yields the reported location, which may be null and is then passed on as a
            // null LatLng.
            val driverLocation = it.consume()

            // 获取规划路线作为起点和目的地的辅助线条
            if (routePath.isEmpty()) {
                // Plans with a null coordList add no points. If every plan is empty, the path
                // stays empty and is rebuilt on the next update.
                detail?.routePlanList?.forEach { plan ->
                    val points: MutableList<LatLng> = mutableListOf()
                    plan.coordList?.let { coords ->
                        points.addAll(coords.map { coord -> LatLng(coord.latitude, coord.longitude) })
                    }
                    routePath.addAll(points)
                }
            }

            // The isAdded check skips the update while the fragment is not attached, so no map
            // call reaches a detached fragment.
            if (routePlanningFragment != null && routePlanningFragment!!.isAdded) {
                routePlanningFragment!!.startShowTruckLocation(
                    true,
                    driverLocation?.let { loc -> LatLng(loc.latitude, loc.longitude) },
                    routePath
                )
            }
        }
    }

    override fun setupData() {

    }

    override fun setupEvent() {

    }

    private fun test() {
        showToast("仅在测试时显示模拟数据")
        val json =
            "[{\"latitude\":22.53711361111111,\"longitude\":113.93062944444445},{\"latitude\":22.53692277777778,\"longitude\":113.93006944444444},{\"latitude\":22.536206666666665,\"longitude\":113.92924472222222},{\"latitude\":22.53671888888889,\"longitude\":113.92867194444445},{\"latitude\":22.535911388888888,\"longitude\":113.92753027777778},{\"latitude\":22.535785555555556,\"longitude\":113.92727444444445},{\"latitude\":22.532317777777777,\"longitude\":113.92799916666667},{\"latitude\":22.532387222222223,\"longitude\":113.9320788888889},{\"latitude\":22.56346361111111,\"longitude\":113.93394527777778},{\"latitude\":22.565616388888888,\"longitude\":113.93391055555556},{\"latitude\":22.574075555555556,\"longitude\":113.93033416666667},{\"latitude\":22.588467777777776,\"longitude\":113.93047305555555},{\"latitude\":22.8186675,\"longitude\":113.88815527777778},{\"latitude\":22.82989138888889,\"longitude\":113.87904527777778},{\"latitude\":22.851145833333334,\"longitude\":113.86403638888889},{\"latitude\":22.854131944444443,\"longitude\":113.86369361111112},{\"latitude\":22.909331666666667,\"longitude\":113.98762583333334},{\"latitude\":22.953012222222224,\"longitude\":114.20386722222223},{\"latitude\":22.96769111111111,\"longitude\":114.31212666666667},{\"latitude\":22.966106666666665,\"longitude\":114.31485666666667},{\"latitude\":22.97272138888889,\"longitude\":114.32387166666666},{\"latitude\":23.00053388888889,\"longitude\":114.34647138888889},{\"latitude\":23.516827222222222,\"longitude\":114.53398861111111},{\"latitude\":23.521888055555557,\"longitude\":114.53692277777778},{\"latitude\":23.56420138888889,\"longitude\":115.20639333333334},{\"latitude\":23.57692722222222,\"longitude\":115.311185},{\"latitude\":23.60703138888889,\"longitude\":115.56857194444444},{\"latitude\":23.864765555555554,\"longitude\":115.7623525},{\"latitude\":24.01823361111111,\"longitude\":115.92464833333334},{\"latitude\":24.022178888888888,\"longitude\":116.00351555555555},{\"latitude\":24.23490027777778,\"longitude\":116.06084638888889},{\"latitude\":24.23878472222222,\"longitude\":116.06213972222223},{\"latitude\":24.24693138888889,\"longitude\":116.09819888888889},{\"latitude\":24.249709166666666,\"longitude\":116.10534277777778},{\"latitude\":24.249887222222224,\"longitude\":116.10620666666667},{\"latitude\":24.250390555555555,\"longitude\":116.10760861111112},{\"latitude\":24.2517925,\"longitude\":116.11150611111111},{\"latitude\":24.287860277777778,\"longitude\":116.12319444444445},{\"latitude\":24.288177222222224,\"longitude\":116.12278638888888},{\"latitude\":24.28832472222222,\"longitude\":116.12114138888889},{\"latitude\":24.294729,\"longitude\":116.119791}]"
        val locations: MutableList<LatLng> =
            Gson().fromJson(
                json,
                object : TypeToken<List<LatLng>>() {}.type
            )
        routePlanningFragment?.startShowTruckLocation(
            true,
            LatLng(23.516827222222222, 114.53398861111111),
            locations
        )
    }

    /**
     * The view model is created lazily through RouteViewModelFactory on first access, and later
     * accesses get the same instance.
     */
    override val viewModel: RouteViewModel by viewModels(factoryProducer = {
        RouteViewModelFactory()
    })
}

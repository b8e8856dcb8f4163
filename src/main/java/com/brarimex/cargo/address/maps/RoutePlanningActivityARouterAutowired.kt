/*
 * Sets RoutePlanningActivity.detail from the Parcelable extra "detail" when ARouter injection
 * runs. If the extra is missing, detail is null.
 */
package com.brarimex.cargo.address.maps

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.comm.model.OrderDetail

// ARouter looks this class up by name to inject the activity's extras
class `RoutePlanningActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a RoutePlanningActivity.
        val substitute = target as RoutePlanningActivity
        substitute.detail = substitute.intent.getParcelableExtra<OrderDetail>("detail")
    }
}

/*
 * Copies the "query" string extra from the launching intent into
 * LocationSearchActivity.queryLocation when ARouter injects the activity.
 */
package com.brarimex.cargo.address.location

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LocationSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null


    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject gets any object other than a LocationSearchActivity.
        val target: LocationSearchActivity = `object` as LocationSearchActivity
        target.queryLocation = target.getIntent().getStringExtra("query")

    }
}

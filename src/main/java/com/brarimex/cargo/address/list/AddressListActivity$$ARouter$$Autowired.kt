/*
 * When ARouter injects an AddressListActivity, this copies the "portId" string extra from the
 * activity's launching intent into its portId field.
 */
package com.brarimex.cargo.address.list

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Generated code. Do not modify!
open class `AddressListActivity$$ARouter$$Autowired`: ISyringe{
    private var serializationService: SerializationService ?= null
    override fun inject(target: Any?) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: AddressListActivity = target as AddressListActivity
        // getStringExtra gives null when the extra is absent, which the activity treats as having
        // no port.
        substitute.portId = substitute.intent.getStringExtra("portId")
    }
}

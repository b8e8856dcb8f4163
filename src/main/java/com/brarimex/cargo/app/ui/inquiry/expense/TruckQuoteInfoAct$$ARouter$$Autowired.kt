/*
 * Fills TruckQuoteInfoAct's data field from its launch intent when ARouter injects the activity.
 */
package com.brarimex.cargo.app.ui.inquiry.expense

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.comm.model.TruckQuotation

// ARouter looks this class up by name to inject the activity's extras
class `TruckQuoteInfoAct$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // A target of any other class fails this cast with ClassCastException.
        val substitute = target as TruckQuoteInfoAct
        // The key "info" must match the sender's extra name; a missing extra leaves data null.
        substitute.data = substitute.intent.getParcelableExtra<TruckQuotation>("info")
    }
}

/*
 * When ARouter injection runs on the activity, this fills its type field from the launching
 * Intent's "type" int extra.
 */
package com.brarimex.cargo.app.ui.inquiry.result

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InquiryResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: InquiryResultActivity = target as InquiryResultActivity
        // The field's current value is the default, so a missing extra leaves type unchanged,
        // which is 0 unless it was set earlier.
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type)
    }
}

/*
 * Copies the launching intent's int "type" extra into `OrderFormActivity.type`, keeping the
 * field's current value when the extra is absent. `OrderFormActivity` runs it by calling ARouter's
 * `inject`.
 */
package com.brarimex.cargo.app.ui.inquiry.form

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter resolves this injector by its class name
class `OrderFormActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderFormActivity

        substitute.type = substitute.intent.getIntExtra("type", substitute.type)

    }
}

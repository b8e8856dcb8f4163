package com.brarimex.cargo.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the class name
class `OrderMainActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as OrderMainActivity
        // The "key" extra names the tab to show; without it key keeps its default.
        substitute.key = substitute.intent.getStringExtra("key") ?: substitute.key
    }
}

/*
 * Fills OrderDetailActivity's orderDetail from the Parcelable intent extra keyed "order" when the
 * activity calls ARouter.getInstance().inject(this). Any other target makes the cast throw.
 */
package com.brarimex.cargo.order.detail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the class name
public class `OrderDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    public override fun inject(target: Any) {
        serializationService = ARouter.getInstance()
            .navigation(SerializationService::class.java)

        val substitute = target as OrderDetailActivity
        substitute.orderDetail = substitute.intent.getParcelableExtra("order")
    }
}

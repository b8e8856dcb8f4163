package com.brarimex.cargo.address.manager

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the name "<target class>$$ARouter$$Autowired".
class `AddressEditActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  /**
   * Sets id from the "id" intent extra. A missing extra leaves id null.
   */
  override fun inject(target: Any?) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)
    // Throws ClassCastException for any other target type.
    target as AddressEditActivity
    /*
     The field of target object for field injection
    */
    target.id = target.intent.getStringExtra("id")
  }
}

/*
 * Fills WharfSearchActivity's fields from three keyed intent extras when that activity's setupUI
 * calls ARouter inject.
 */
package com.brarimex.cargo.app.ui.inquiry.wharf

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the intent extras into [WharfSearchActivity]; ARouter finds this class by its name.
 */
class `WharfSearchActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as WharfSearchActivity
    substitute.locationId = substitute.intent.getStringExtra("locationId")
    // A missing boolean or int extra falls back to the field's current value, which is true or 1
    // from the declarations, while a missing locationId becomes null.
    substitute.searchable = substitute.intent.getBooleanExtra("searchable", substitute.searchable)
    substitute.type = substitute.intent.getIntExtra("type", substitute.type)
  }
}

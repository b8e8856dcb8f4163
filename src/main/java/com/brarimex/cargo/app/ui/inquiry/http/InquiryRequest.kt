/*
 * Creates the Retrofit InquiryService on the first send call and returns that cached instance
 * afterwards.
 */
package com.brarimex.cargo.app.ui.inquiry.http

import com.brarimex.cargo.core.netx.HttpCode

object InquiryRequest {

    private var service: InquiryService? = null

    fun send(): InquiryService {
        return service ?: HttpCode.instance.retrofit.create(
            InquiryService::class.java).also {
            service = it
        }
    }

}

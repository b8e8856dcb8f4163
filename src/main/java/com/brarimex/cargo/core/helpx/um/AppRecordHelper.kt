package com.brarimex.cargo.core.helpx.um

import com.brarimex.cargo.core.utilx.Logger

/**
 * Records page views, sign-ins and errors. No analytics service is reached from here: the records go
 * to the log.
 */
class AppRecordHelper private constructor() : AppRecord {

    companion object {
        val helper: AppRecordHelper by lazy { AppRecordHelper() }

        private const val TAG = "AppRecord"
    }

    fun crashReport(uid: String, e: Exception, tag: String) {
        Logger.d(TAG, "error [$tag] uid=$uid: $e")
    }

    fun onViewPageStart(page: String) {
        Logger.d(TAG, "page start $page")
    }

    fun onViewPageEnd(page: String) {
        Logger.d(TAG, "page end $page")
    }

    fun onAccountSigIn(provider: String, uid: String) {
        Logger.d(TAG, "sign in $provider $uid")
    }

    override fun onAccountSigOff() {
        Logger.d(TAG, "sign off")
    }
}

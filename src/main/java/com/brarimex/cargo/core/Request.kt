/*
 * Wraps a suspend API call so that network failures come back as a DataResult with a code and a
 * message instead of an exception.
 */
package com.brarimex.cargo.core

import com.brarimex.cargo.core.helpx.um.AppRecordHelper
import com.brarimex.cargo.core.utilx.NetUtil
import kotlinx.coroutines.CancellationException

/************************************* 网络请求公共方法 ****************************************/

suspend fun <T> safeApiCall(call: suspend () -> DataResult<T>, errorMsg: String? = null): DataResult<T> {
    try {
        // Without a context, no connectivity check runs and the call goes straight out.
        ContextHolder.context?.let {
            if (!NetUtil.has(it)) {
                AppRecordHelper.helper.crashReport(ContextHolder.uid?:"unknown", Exception("没有链接到网络"), "HttpRequest")
                // With no network, the call is skipped and the result carries NETWORK_ERR with
                // errorMsg, or the default message when errorMsg is null.
                return DataResult(null, "NETWORK_ERR", errorMsg ?: "网络请求异常，请稍后重试")
            }
        }
        return call.invoke()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops; the catch below would otherwise turn it
        // into CLIENT_ERR.
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        // Any other exception, from the check or from the call, is printed, reported under the uid
        // (or "unknown"), and returned as CLIENT_ERR.
        AppRecordHelper.helper.crashReport(ContextHolder.uid?:"unknown", e, "HttpRequest")
        return DataResult(null, "CLIENT_ERR", errorMsg ?: "网络请求异常，请稍后重试")
    }
}

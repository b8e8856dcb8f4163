/*
 * Toast and loading-dialog operations; the base activity shows them, and the base fragment
 * delegates them.
 */
package com.brarimex.cargo.core

import android.widget.Toast

interface AlertProvider {

    fun showToast(msg: String, length: Int = Toast.LENGTH_LONG)

    fun showLoading(msg: String = "加载中...", cancel: Boolean = false)

    fun hideLoading()
}

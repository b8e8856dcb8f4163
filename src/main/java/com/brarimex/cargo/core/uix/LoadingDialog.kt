/*
 * A dialog with a text message that cannot be dismissed by touching outside. Whether back cancels
 * it is up to the caller.
 */
package com.brarimex.cargo.core.uix

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.brarimex.cargo.core.R

class LoadingDialog(context: Context, private var msg: String, cancel: Boolean) :
    Dialog(context, R.style.Theme_AppCompat_Dialog) {

    init {
        setCancelable(cancel)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        // The message may have been changed before the views existed, so the stored value is
        // applied here.
        changeText(msg)
    }

    fun changeText(msg: String) {
        this.msg = msg
        // Before onCreate the lookup finds nothing, so the text is only stored and shown later.
        findViewById<TextView>(R.id.text)?.text = msg
    }
}

/*
 * Inflates the email login layout into this vertical layout and exposes the email and code fields
 * as plain strings. A countdown helper is bound to the code button and cancelled on detach.
 */
package com.brarimex.cargo.login

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.brarimex.cargo.core.helpx.CountdownHelper

class EmailLoginView : LinearLayoutCompat {
    val inputView: EditText
    private val inputCodeView: EditText
    val btnCodeView: TextView
    val countdownHelper: CountdownHelper

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Inflation must come first, because the findViewById calls below search the children it
        // adds.
        View.inflate(context, R.layout.layout_email_login, this)

        orientation = VERTICAL

        inputView = findViewById(R.id.inputView)
        inputCodeView = findViewById(R.id.inputCodeView)
        btnCodeView = findViewById(R.id.btnCode)

        countdownHelper = CountdownHelper(btnCodeView
            , "%dS"
            , "重新发送"
            , 60
            , 1)

    }

    /**
     * Cancelling runs before the superclass detach, while the view is still attached.
     */
    override fun onDetachedFromWindow() {
        countdownHelper.cancel()
        super.onDetachedFromWindow()
    }
    fun getEmail(): String = inputView.text.toString()
    fun getCode(): String = inputCodeView.text.toString()
}

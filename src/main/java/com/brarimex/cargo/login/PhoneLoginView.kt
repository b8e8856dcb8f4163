/*
 * A vertical compound view that inflates the phone layout and gives callers the typed phone and
 * code as strings. Its send-code button is tied to a public CountdownHelper so callers can drive
 * the countdown, and the helper is cancelled when the view leaves the window.
 */
package com.brarimex.cargo.login

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.brarimex.cargo.core.helpx.CountdownHelper

class PhoneLoginView : LinearLayoutCompat {
    private val inputView: EditText
    private val inputCodeView: EditText
    private val btnCodeView: TextView
    val countdownHelper: CountdownHelper

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_phone_login, this)
        orientation = VERTICAL
        inputView = findViewById(R.id.inputView)
        inputCodeView = findViewById(R.id.inputCodeView)
        btnCodeView = findViewById(R.id.btnCode)
        countdownHelper = CountdownHelper(btnCodeView, "%dS", "重新发送", 60, 1)
    }

    override fun onDetachedFromWindow() {
        // Cancel before calling super so the countdown no longer updates the button once the view
        // is detached.
        countdownHelper.cancel()
        super.onDetachedFromWindow()
    }

    fun getInputView() = inputView

    fun getBtnCodeView() = btnCodeView

    /**
     * This is read from the field on each access and is neither trimmed nor checked.
     */
    val phone: String
        get() = inputView.text.toString()

    val code: String
        get() = inputCodeView.text.toString()
}

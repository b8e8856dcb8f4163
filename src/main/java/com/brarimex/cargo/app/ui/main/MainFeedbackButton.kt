package com.brarimex.cargo.app.ui.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.brarimex.cargo.app.R

/**
 * The feedback button of the home screen, with a bubble counting unread replies; 0 hides it.
 */
class MainFeedbackButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val bubbleView: TextView

    init {
        View.inflate(context, R.layout.layout_main_feedback_button, this)
        bubbleView = findViewById(R.id.bubbleView)
    }

    var bubbleNum: Int = 0
        set(value) {
            field = value
            bubbleView.visibility = if (value > 0) View.VISIBLE else View.GONE
            bubbleView.text = value.toString()
        }
}

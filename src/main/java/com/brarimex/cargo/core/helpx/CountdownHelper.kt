package com.brarimex.cargo.core.helpx

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down on a code button: start() disables it and shows [format] with the seconds left every
 * [step] seconds, then shows [finishText] and enables it again after [total] seconds.
 * getCodeTimes counts the countdowns started, which is how many codes were sent.
 */
class CountdownHelper(
    private val view: TextView,
    private val format: String,
    private val finishText: String,
    private val total: Int,
    private val step: Int
) {
    var getCodeTimes: Int = 0
        private set

    private var timer: CountDownTimer? = null

    fun start() {
        cancel()
        getCodeTimes++
        view.isEnabled = false
        view.text = String.format(format, total)
        timer = object : CountDownTimer(total * 1000L, step * 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                view.text = String.format(format, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                retry()
            }
        }.start()
    }

    fun retry() {
        cancel()
        view.isEnabled = true
        view.text = finishText
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}

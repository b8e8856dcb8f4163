/*
 * A ProgressBar that offers only the two-argument XML inflation constructor.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class UIProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs)

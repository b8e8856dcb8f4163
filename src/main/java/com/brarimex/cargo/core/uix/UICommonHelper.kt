/*
 * Reads the UICommonView attributes for a custom view: optional raise or alpha state-list
 * animators and an optional height ratio that then drives measurement. The owning view calls
 * constructorProcess from its constructor and routes onMeasure through this helper, passing a
 * callback that reaches super.onMeasure. The target is held weakly, and both methods return early
 * once it has been collected.
 */
package com.brarimex.cargo.core.uix

import android.animation.AnimatorInflater
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import com.brarimex.cargo.core.R
import java.lang.ref.WeakReference

/**
 * 负责处理通用代码抽离
 */
class UICommonHelper(target: View) {
    /** 如果使用了 heightRatio 属性，就根据它当前的宽度去计算相应的高度，然后赋值给 height */
    private var heightRatio: Float? = null

    private val mTarget: WeakReference<View>
    private val isViewGroup: Boolean

    init {
        mTarget = WeakReference(target)
        isViewGroup = target is ViewGroup
    }

    /**
     * A null context skips all attribute reading, which leaves heightRatio null.
     */
    fun constructorProcess(context: Context?, attrs: AttributeSet?) {
        val target = mTarget.get() ?: return
        val raiseEnable: Boolean
        val animAlphaEnable: Boolean
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.UICommonView)
        if (ta != null) {
            raiseEnable = ta.getBoolean(R.styleable.UICommonView_anim_raise, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (raiseEnable) {
                    // State-list animators are applied only on API 21 and above.
                    target.stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.raise)
                }

            }
            animAlphaEnable = ta.getBoolean(R.styleable.UICommonView_anim_alpha, false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (animAlphaEnable) {
                    // If both flags are set, the alpha animator replaces the raise animator
                    // because it is assigned second.
                    target.stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.alpha)
                }
            }

            // Reading the ratio only when the attribute is present keeps heightRatio null when it
            // is absent, and null means measurement passes through unchanged.
            if (ta.hasValue(R.styleable.UICommonView_heightRatio)) {
                heightRatio = ta.getFloat(R.styleable.UICommonView_heightRatio, 1f)
            }
            ta.recycle()
        }

    }

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int, block: (Int, Int) -> Unit) {
        mTarget.get() ?: return
        if (heightRatio != null) {
            // The height becomes exact: a width size of 300 with ratio 0.5 gives 150, and 301 with
            // 0.75 gives 225 after truncation. A width size of 0 gives a height of 0.
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            val newHeightSpec = MeasureSpec.makeMeasureSpec(
                    (widthSize * heightRatio!!).toInt(), MeasureSpec.EXACTLY)
            block(widthMeasureSpec, newHeightSpec)
        } else {
            block(widthMeasureSpec, heightMeasureSpec)
        }
    }


    /**
     * This is true only when a height ratio was read and the target is a ViewGroup.
     */
    fun hasOverlappingRendering(): Boolean {
        return heightRatio != null && isViewGroup
    }

}

/*
 * A title bar view made of one inflated layout holding a title, a back button, a text or image
 * primary action and a secondary image action. The constructor reads XML attributes once to set up
 * text, colours, icons and the divider, then installs a default back action. After that, the
 * public setters change each child view by looking it up by id each time, so the bar keeps no
 * state of its own. Setters that take content also drive visibility: empty text or a null image
 * hides that button.
 */
package com.brarimex.cargo.core.uix

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.brarimex.cargo.core.R
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.ktx.px

class UISimpleTitleBar : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The layout is inflated into this view before any findViewById call, since every lookup
        // below depends on those child ids existing.
        inflate(context, R.layout.layout_simple_titlebar, this)
        var ta =context.obtainStyledAttributes(
            attrs,
            R.styleable.UISimpleTitleBar
        )
        setTitle(ta.getText(R.styleable.UISimpleTitleBar_android_text))
        // Without the attribute the layout's colour stays.
        var color = ta.getColor(R.styleable.UISimpleTitleBar_android_textColor, -1)
        if (ta.hasValue(R.styleable.UISimpleTitleBar_android_textColor)) {
            findViewById<TextView>(R.id.titleView).setTextColor(color)
        }
        // The same local variable is reused for the next-button colour; hasValue decides whether
        // to apply it, so the -1 default is never used.
        color = ta.getColor(R.styleable.UISimpleTitleBar_btnNextTextColor, -1)
        if (ta.hasValue(R.styleable.UISimpleTitleBar_btnNextTextColor)) {
            findViewById<UITextView>(R.id.btnNext).setTextColor(color)
        }
        var text = ta.getText(R.styleable.UISimpleTitleBar_btnNextText)
        setNextText(text)
        // The round background is added only when text is non-null and the flag is not turned off;
        // it defaults to on. An empty but non-null text still gets the styling even though
        // setNextText has already hidden the button.
        if (ta.getBoolean(R.styleable.UISimpleTitleBar_withRoundBgNextText, true) && text != null) {
            findViewById<UITextView>(R.id.btnNext).setPadding(16.px, 3.px, 13.px, 3.px)
            findViewById<UITextView>(R.id.btnNext).setBackgroundResource(R.drawable.shape_common_model)
            // The params are cast to MarginLayoutParams and assigned back so the new right margin
            // takes effect; this assumes the parent gives the button margin-capable params.
            findViewById<UITextView>(R.id.btnNext).layoutParams=(findViewById<UITextView>(R.id.btnNext).layoutParams as MarginLayoutParams).apply {
                rightMargin = 10.px
            }
        }
        // The divider is hidden unless shownLine is set to true.
        findViewById<View>(R.id.lineView)
            .visibility = if (ta.getBoolean(
                R.styleable.UISimpleTitleBar_shownLine,
                false
            )
        ) View.VISIBLE else View.GONE
        // Each drawable attribute is applied only when present, so a missing attribute leaves the
        // layout's own image and visibility as they are.
        var drawable = ta.getDrawable(R.styleable.UISimpleTitleBar_btnNextImage)
        if (drawable != null) {
            setNextImage(drawable)
        }
        drawable = ta.getDrawable(R.styleable.UISimpleTitleBar_btnSecondaryNextImage)
        if (drawable != null) {
            setSecondaryImage(drawable)
        }
        drawable = ta.getDrawable(R.styleable.UISimpleTitleBar_btnBackImage)
        if (drawable != null) {
            findViewById<UIImageButton>(R.id.btnBack).setImageDrawable(drawable)
        }
        // The typed array is recycled only after every attribute has been read; reading it
        // afterwards is not allowed.
        ta.recycle()
        // By default the back button forwards to the hosting activity's back handling
        setOnBackClickListener{
            // If the context is not an Activity, for example a wrapped context, the default back
            // tap does nothing until a listener is set.
            if(context is Activity){
                context.onBackPressed()
            }
        }
    }

    fun setOnBackClickListener(action: (View) -> Unit) {
        findViewById<UIImageButton>(R.id.btnBack).click{
            action(it)
        }
    }

    /**
     * One action is attached to both the image and the text next button, so it fires from
     * whichever of them is visible.
     */
    fun setOnNextClickListener(action: (View) -> Unit) {
        findViewById<UIImageButton>(R.id.btnNextImage).click{
            action(it)
        }
        findViewById<UITextView>(R.id.btnNext).click{
            action(it)
        }
    }

    fun setOnSecondaryClickListener(action: (View) -> Unit) {
        findViewById<UIImageButton>(R.id.btnSecondaryNext).click{
            action(it)
        }
    }

    fun setOnTitleClickListener(action: (View) -> Unit){
        findViewById<TextView>(R.id.titleView).click{
            action(it)
        }
    }

    fun setOnTitleClickListener(listener: OnClickListener?){
        findViewById<TextView>(R.id.titleView).setOnClickListener(listener)
    }

    fun setOnTitleLongClickListener(listener: OnLongClickListener?){
        findViewById<TextView>(R.id.titleView).setOnLongClickListener(listener)
    }

    fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.titleView).text = title
    }

    fun getTitleView() : TextView{
        return findViewById(R.id.titleView)
    }

    fun setTitleCompoundDrawables(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        findViewById<TextView>(R.id.titleView).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    fun getSecondaryNextView(): UIImageButton {
        return findViewById(R.id.btnSecondaryNext)
    }

    fun setNextText(text: CharSequence?) {
        findViewById<UITextView>(R.id.btnNext).text = text
        findViewById<UITextView>(R.id.btnNext).visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
    }

    fun setNextImage(d: Drawable?) {
        findViewById<UIImageButton>(R.id.btnNextImage).setImageDrawable(d)
        findViewById<UIImageButton>(R.id.btnNextImage).visibility =
            if (d == null) View.GONE else View.VISIBLE
    }

    fun setNextImageResource(d: Int?) {
        // Visibility is set from null before the image. Null hides the button but keeps the old
        // image, unlike setNextImage(null), which clears it.
        findViewById<UIImageButton>(R.id.btnNextImage).visibility =
            if (d == null) View.GONE else View.VISIBLE
        d?.let {
            findViewById<UIImageButton>(R.id.btnNextImage).setImageResource(it)
        }
    }

    fun setSecondaryImage(d: Drawable?) {
        findViewById<UIImageButton>(R.id.btnSecondaryNext).setImageDrawable(d)
        findViewById<UIImageButton>(R.id.btnSecondaryNext).visibility =
            if (d == null) View.GONE else View.VISIBLE
    }

    /**
     * As with the other resource setters, null only hides the button and leaves the previous image
     * in place.
     */
    fun setSecondaryImageResource(d: Int?) {
        d?.let {
            findViewById<UIImageButton>(R.id.btnSecondaryNext).setImageResource(it)
        }
        findViewById<UIImageButton>(R.id.btnSecondaryNext).visibility =
            if (d == null) View.GONE else View.VISIBLE
    }

    fun setBtnBackResource(d: Int?) {
        d?.let {
            findViewById<UIImageButton>(R.id.btnBack).setImageResource(it)
        }
        findViewById<UIImageButton>(R.id.btnBack).visibility =
            if (d == null) View.GONE else View.VISIBLE
    }

    /**
     * Both next buttons are toggled together, so a hidden one is disabled as well.
     */
    fun setNextEnable(enable: Boolean) {
        findViewById<UITextView>(R.id.btnNext).isEnabled = enable
        findViewById<UIImageButton>(R.id.btnNextImage).isEnabled = enable
    }

    fun getNextTextView(): UITextView {
        return findViewById(R.id.btnNext)
    }

    /**
     * This overrides the visibility that setNextText and setNextImage derived from content.
     * Passing nextTextShown true with empty text shows a blank button. The secondary button is
     * left untouched.
     */
    fun setBtnShown(backShown:Boolean = true,
                    nextTextShown:Boolean = true,
                    nextImageShown:Boolean = false,) {
        findViewById<UIImageButton>(R.id.btnBack).visibility =
            if (backShown) View.VISIBLE else View.GONE
        findViewById<UITextView>(R.id.btnNext).visibility =
            if (nextTextShown) View.VISIBLE else View.GONE
        findViewById<UIImageButton>(R.id.btnNextImage).visibility =
            if (nextImageShown) View.VISIBLE else View.GONE
    }

    /**
     * Runs the back button's click handling as though it were tapped, whether that is the default
     * activity back call or a listener set later.
     */
    fun performBackClick(){
        findViewById<UIImageButton>(R.id.btnBack).performClick()
    }

}

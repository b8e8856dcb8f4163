/*
 * Shows a ViewPager's position as a row of drawable dots, as a selected dot that slides with the
 * scroll, or as formatted "current/total" text drawn by an inner UIRoundTextView. setupViewPager
 * registers the view as page-change listener and as a data-set observer on the pager's adapter.
 * Page callbacks store the selected index and scroll offset in fields. onMeasure and onDraw read
 * those fields together with the adapter count, and onDetachedFromWindow drops both registrations.
 */
package com.brarimex.cargo.core.uix

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.brarimex.cargo.core.R
import java.lang.ref.WeakReference

class UISnakeIndicator : View, ViewPager.OnPageChangeListener {
    /**
     * These values are matched against the integer read from the indicatorStyle attribute or
     * passed to setIndicatorStyle.
     */
    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_SNAKE = 1
        private const val TYPE_TEXT = 2
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Each attribute falls back to the current field value, so the field initializers act as
        // XML defaults.
        context.obtainStyledAttributes(attrs, R.styleable.UISnakeIndicator)?.apply {
            indicatorSize =
                getDimensionPixelSize(R.styleable.UISnakeIndicator_indicatorSize, indicatorSize)
            indicatorPadding =
                getDimensionPixelSize(R.styleable.UISnakeIndicator_indicatorPadding, indicatorPadding)
            indicatorStyle = getInt(R.styleable.UISnakeIndicator_indicatorStyle, indicatorStyle)
            selectedImage = getDrawable(R.styleable.UISnakeIndicator_indicatorSelectedImage)
            unselectedImage = getDrawable(R.styleable.UISnakeIndicator_indicatorUnSelectImage)
            if (hasValue(R.styleable.UISnakeIndicator_android_textSize)) {
                textSize =
                    getDimensionPixelOffset(R.styleable.UISnakeIndicator_android_textSize, textSize)
            }
            if (hasValue(R.styleable.UISnakeIndicator_android_textColor)) {
                textColor = getColor(R.styleable.UISnakeIndicator_android_textColor, textColor)
            }
            if (hasValue(R.styleable.UISnakeIndicator_textFormatter)) {
                textFormatter =
                    getString(R.styleable.UISnakeIndicator_textFormatter) ?: textFormatter
            }
            // Both drawables become one indicatorSize square at the origin; onDraw only moves the
            // canvas and never re-bounds them.
            selectedImage?.setBounds(0, 0, indicatorSize, indicatorSize)
            unselectedImage?.apply {
                setBounds(0, 0, indicatorSize, indicatorSize)
            }
            recycle()
        }
        if (indicatorStyle == TYPE_TEXT) {
            // The inner text view is built from the same attrs and style so it picks up the text
            // attributes given in XML.
            textView = textView ?: UIRoundTextView(context, attrs, defStyleAttr)
        }
    }

    fun setIndicatorStyle(style: Int) {
        if (indicatorStyle == style) return
        indicatorStyle = style
        // The text view is created on first switch to text style; leaving that style only blanks
        // its text and keeps the instance.
        if (indicatorStyle == TYPE_TEXT) {
            textView = textView ?: UIRoundTextView(context)
            textView?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@UISnakeIndicator.textSize.toFloat())
                setTextColor(textColor)
            }
        } else {
            textView?.text = ""
        }
        requestLayout()
        postInvalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (indicatorStyle) {
            TYPE_SNAKE, TYPE_NORMAL -> {
                // Example: 3 pages, size 16, padding 12 give 16*3 + 12*2 = 72 px wide plus
                // horizontal padding, and 16 px tall plus vertical padding. With no pager or
                // adapter, one slot is measured.
                val pagerCount = viewPager?.adapter?.count ?: 1
                setMeasuredDimension(
                    indicatorSize * pagerCount +
                        indicatorPadding * (pagerCount - 1) +
                        paddingLeft + paddingRight,
                    indicatorSize + paddingTop + paddingBottom
                )
            }
            TYPE_TEXT -> textView?.apply {
                text = String.format(
                    textFormatter,
                    currentSelectedIndex + 1,
                    viewPager?.adapter?.count
                )
                // The inner view is measured with this view's specs, and its result becomes this
                // view's size.
                measure(widthMeasureSpec, heightMeasureSpec)
                this@UISnakeIndicator.setMeasuredDimension(measuredWidth, measuredHeight)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: 0
        val currentPosition = viewPager?.currentItem ?: 0
        // No pages draws nothing in any style, but a single page still shows text in text style
        // while the dot styles draw nothing.
        if (count == 0) return
        if (indicatorStyle == TYPE_TEXT) {
            textView?.draw(canvas)
            return
        }
        if (count <= 1) return
        // This translate happens before save, so the padding offset also stays in place for the
        // snake pass after restore.
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        canvas.save()
        // Every dot is drawn at the padded origin and then the canvas shifts by one slot.
        for (i in 0 until count) {
            unselectedImage?.draw(canvas)
            if (currentPosition == i && indicatorStyle == TYPE_NORMAL)
                selectedImage?.draw(canvas)
            canvas.translate((indicatorPadding + indicatorSize).toFloat(), 0f)
        }
        canvas.restore()
        if (indicatorStyle == TYPE_SNAKE) {
            canvas.save()
            // Slide the selected indicator between pages following the scroll offset
            canvas.translate(
                (indicatorPadding + indicatorSize) * offset +
                    (indicatorPadding + indicatorSize) * offsetPosition,
                0f
            )
            selectedImage?.draw(canvas)
            canvas.restore()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The text view gets the same bounds as this view, so it has a laid-out size before onDraw
        // asks it to draw.
        textView?.layout(left, top, right, bottom)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        // Mirrors the params so the inner view is measured under the same width and height rules.
        textView?.layoutParams = params
    }

    private var viewPager: ViewPager? = null
    private var mDataSetObserver: OnViewPagerDataSetObserver? = null
    /**
     * Only the adapter present at call time gets the observer; a pager without an adapter yet gets
     * no data-set observer.
     */
    fun setupViewPager(viewPager: ViewPager) {
        // Unregisters from the previous pager and its adapter before switching pagers.
        mDataSetObserver?.let {
            this.viewPager?.adapter?.unregisterDataSetObserver(it)
        }
        this.viewPager?.removeOnPageChangeListener(this)

        this.viewPager = viewPager
        // Both indices start at the pager's current item so the first draw is correct before any
        // scroll event arrives.
        this.currentSelectedIndex = viewPager.currentItem
        this.offsetPosition = viewPager.currentItem

        mDataSetObserver = OnViewPagerDataSetObserver(this)
        this.viewPager?.adapter?.registerDataSetObserver(mDataSetObserver!!)

        viewPager.addOnPageChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        mDataSetObserver?.let {
            viewPager?.adapter?.unregisterDataSetObserver(it)
        }
        viewPager?.removeOnPageChangeListener(this)
        // Clearing the pager means setupViewPager must be called again after the view is
        // reattached.
        viewPager = null
        super.onDetachedFromWindow()
    }

    private var indicatorSize = 16
    private var indicatorPadding = 12
    private var textSize = 16
    private var textColor = Color.BLACK
    private var textFormatter = "%d/%d"
    private var indicatorStyle = TYPE_NORMAL

    /**
     * currentSelectedIndex drives the text; offset and offsetPosition drive only the snake dot's
     * position.
     */
    private var currentSelectedIndex = 0
    private var offset = 0.0f
    private var offsetPosition = 0


    private var selectedImage: Drawable? = null
    private var unselectedImage: Drawable? = null

    private var textView: UIRoundTextView? = null

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Scroll progress is stored only in snake style, because the other styles draw from
        // viewPager.currentItem.
        if (indicatorStyle == TYPE_SNAKE) {
            offset = positionOffset
            offsetPosition = position
            postInvalidate()
        }
    }

    override fun onPageSelected(position: Int) {
        currentSelectedIndex = position
        // The text is refreshed in every style whenever a text view exists, even after switching
        // to a dot style.
        textView?.apply {
            text = String.format(textFormatter, currentSelectedIndex + 1, viewPager?.adapter?.count ?: 0)
        }
        postInvalidate()
    }

    class OnViewPagerDataSetObserver(val view: UISnakeIndicator) : DataSetObserver() {
        private val mRef: WeakReference<UISnakeIndicator> = WeakReference(view)

        override fun onChanged() {
            // Measures and redraws the indicator when the adapter's data set changes.
            mRef.get()?.apply { requestLayout(); invalidate() }
        }
    }
}

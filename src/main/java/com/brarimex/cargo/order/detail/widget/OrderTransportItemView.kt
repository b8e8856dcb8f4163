/*
 * Draws one row of a vertical status timeline: an icon, a title, an optional time line, and
 * vertical connector lines above and below the icon. XML attributes set the starting status, title
 * and line visibility during construction. setStatus chooses the icon, the title colour and the
 * colours of both line segments. showLine and setUpData choose which segments are drawn. Each
 * setter calls invalidate, so onDrawForeground repaints using the current fields. When rows are
 * stacked, a row's bottom segment and the next row's top segment look like one continuous line.
 */
package com.brarimex.cargo.order.detail.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.uix.UIConstraintLayout
import com.brarimex.cargo.order.R

/**
 *
 * 订单详情/商品详情流转流程
 */
class OrderTransportItemView constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : UIConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Passing null attrs makes every styled attribute fall back to the default given in init.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * The ARGB literals do not fit in Int, so they are stored as Long and converted with toInt(),
     * which keeps the low 32 bits as the signed colour value.
     */
    private val normalLineColor = 0xFFC7C5C5L//默认颜色值
    private val selectedLineColor = 0xFF00243DL//选中颜色值

    /**
     * lineColor colours the segment below the icon, and lineTopColor colours the segment above it.
     */
    private var lineColor = normalLineColor//下半部分颜色值
    private var lineTopColor = normalLineColor//上半部分颜色值
    private var lineWidth = getPx(1)//线条宽度
    private var lineGap = getPx(1.5f)//线条和图标的间隙
    private var showLine = true//是否显示

    //是否绘制顶部线条标识
    private var drawTop = true
    //是否绘制底部线条标识（绘制颜色不一样）
    private var drawBottom = true

    private var imageView: ImageView
    private var text01View: TextView
    private var text02View: TextView

    init {
        inflate(context, R.layout.layout_transport_single, this)
        imageView = findViewById(R.id.image)
        text01View = findViewById(R.id.text01)
        text02View = findViewById(R.id.text02)

        // A ViewGroup skips drawing by default, and without this the connector lines in
        // onDrawForeground would never appear.
        setWillNotDraw(false)

        // The XML status is applied without an active top line. Time is passed as null, so the
        // second text line starts hidden.
        context.obtainStyledAttributes(attrs, R.styleable.OrderTransportItemView)?.apply {
            val status = this.getInt(R.styleable.OrderTransportItemView_status, 0)
            val title = this.getString(R.styleable.OrderTransportItemView_android_text) ?: ""
            val showTopLine = this.getBoolean(R.styleable.OrderTransportItemView_showTopLine, true)
            val showBottomLine =
                this.getBoolean(R.styleable.OrderTransportItemView_showBottomLine, true)
            //设置状态颜色
            setStatus(status, false)
            //设置说明文字
            setUpData(title, null, showTopLine, showBottomLine)
        }?.recycle()
    }

    /**
     * Lines are drawn in the foreground, after the children, so they are painted over the row's
     * content.
     */
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)

        if (!showLine) {
            return
        }

        paint.apply {
            strokeWidth = lineWidth.toFloat()
            style = Paint.Style.FILL
        }


        if (drawTop) {
            //绘制顶部线条
            paint.color = lineTopColor.toInt()

            // This simplifies to the icon's horizontal centre. For example, left 10, width 20 and
            // line width 2 give 10 + 9 + 1 = 20.
            val x = imageView.left + (imageView.width - lineWidth) / 2f + lineWidth / 2f
            val y1 = 0f
            // The top segment runs from the row's top edge down to lineGap above the icon.
            val y2 = imageView.top - lineGap
            canvas.drawLine(x, y1, x, y2, paint)
        }

        if (drawBottom) {
            paint.color = lineColor.toInt()

            val x = imageView.left + (imageView.width - lineWidth) / 2f + lineWidth / 2f
            // The bottom segment starts lineGap below the icon and ends at the row's bottom edge.
            val y1 = imageView.bottom + lineGap
            val y2 = height.toFloat()
            canvas.drawLine(x, y1, x, y2, paint)
        }
    }

    /**
     * These defaults differ from the XML ones, which enable both lines: calling showLine() with no
     * arguments hides the top segment.
     */
    fun showLine(topEnable: Boolean = false, bottomEnable: Boolean = true) {
        drawTop = topEnable
        drawBottom = bottomEnable
        invalidate()
    }


    fun setUpData(
        title: String,
        time: String?,
        lineTopShow: Boolean = false,//顶部的线
        lineBottomShow: Boolean = true//底部的线
    ) {
        setTitle(title)
        showLine(lineTopShow, lineBottomShow)
        showTime(time)
    }

    fun showTime(time: String?) {
        text02View.text = time
        // A null or empty time uses GONE, so the second line takes no space.
        text02View.visibility = if (!time.isNullOrEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setTitle(text: String) {
        text01View.text = text
    }

    /**
     * Status 0 is not started, 1 is in progress and 2 is finished; any other value changes nothing
     * but still redraws. The bottom segment is selected only for 2, and the top segment is
     * selected for 1 and 2. For 0, topStatusActive decides the top colour, so the connector above
     * a pending row can still look selected.
     */
    fun setStatus(status: Int = 0, topStatusActive: Boolean = false) {
        when (status) {
            0 -> {
                imageView.setImageResource(R.drawable.order_status_unstart)

                lineColor = normalLineColor
                lineTopColor = if (topStatusActive) {
                    selectedLineColor
                } else {
                    normalLineColor
                }

                text01View.setTextColor(0xFF9B9B9BL.toInt())
            }

            1 -> {
                imageView.setImageResource(R.drawable.order_status_handing)

                lineColor = normalLineColor
                lineTopColor = selectedLineColor

                text01View.setTextColor(0xFF0073ABL.toInt())
            }

            2 -> {
                imageView.setImageResource(R.drawable.order_status_finished)

                lineColor = selectedLineColor
                lineTopColor = selectedLineColor

                text01View.setTextColor(0xFF00243DL.toInt())
            }
        }

        invalidate()

    }

}

/*
 * Checks two custom widgets inside a Robolectric activity. The button test builds UIButton and
 * UIImageButton from an empty attribute set and compares them with AppCompat views built the same
 * way, so the theme's default styles must reach them. The indicator test attaches UISnakeIndicator
 * to a ViewPager whose adapter reads a mutable list. It lays both views out and checks that the
 * indicator's width follows the page count after notifyDataSetChanged.
 */
package com.brarimex.cargo.core

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.brarimex.cargo.core.components.netx.ServiceConfigurationAct
import com.brarimex.cargo.core.uix.UIButton
import com.brarimex.cargo.core.uix.UIImageButton
import com.brarimex.cargo.core.uix.UISnakeIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UiWidgetsTest {
    @Test
    fun buttonsFromXmlTakeTheThemeStyles() {
        val activity = Robolectric.buildActivity(ServiceConfigurationAct::class.java).setup().get()
        // This empty attribute set is what a view inflated from XML with no attributes would get,
        // so any style must come from the theme.
        val attrs = Robolectric.buildAttributeSet().build()
        val button = UIButton(activity, attrs)
        assertNotNull(button.background)
        // The comparison is against a plain AppCompatButton, so the check holds whatever minimum
        // height the theme sets.
        assertEquals(AppCompatButton(activity, attrs).minHeight, button.minHeight)
        assertNotNull(UIImageButton(activity, attrs).background)
        assertEquals(AppCompatImageButton(activity, attrs).background.javaClass, UIImageButton(activity, attrs).background.javaClass)
    }

    @Test
    fun indicatorMeasuresPagesAddedLater() {
        val activity = Robolectric.buildActivity(ServiceConfigurationAct::class.java).setup().get()
        val pages = mutableListOf("a", "b")
        val pager = ViewPager(activity).apply {
            adapter = object : PagerAdapter() {
                override fun getCount() = pages.size
                override fun isViewFromObject(view: View, obj: Any) = view === obj
                // Each page is a bare View added to the container, and isViewFromObject relies on
                // instantiateItem returning that same view as its key.
                override fun instantiateItem(container: ViewGroup, position: Int) = View(activity).also { container.addView(it) }
                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
            }
        }
        val indicator = UISnakeIndicator(activity).apply { setupViewPager(pager) }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, 200, 200)
            addView(indicator, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })
        // Advances the main looper's clock by a second so that posted layout passes run before the
        // width is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // two dots of 16 px, 12 px apart
        assertEquals(44, indicator.width)
        // getCount reads pages, so adding to the list changes the count, and notifyDataSetChanged
        // must carry that change to the indicator.
        pages.add("c")
        pager.adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // 3 dots × 16 px + 2 gaps × 12 px = 72, by the same rule that gave 2 × 16 + 12 = 44 above.
        assertEquals(16 * 3 + 12 * 2, indicator.width)
    }
}

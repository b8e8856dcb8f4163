/*
 * Drives the location picker's bottom sheet: it sizes the sheet and the map margin once layout is
 * known, switches between a collapsed and an expanded height, and swaps the nearby list for a
 * keyword-search list. The showDown flag holds which height is current and is read by click,
 * scroll and delayed callbacks. lastSelectedPoiItem is saved when search opens and restored when
 * it is cancelled. Typing and the IME search key both send queries to the activity's view model.
 * The sheet sizes stay zero until the first pre-draw pass has run.
 */
package com.brarimex.cargo.address.location

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.services.core.PoiItem
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.mrgs.toLatLon
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.uix.UIEditText
import com.brarimex.cargo.core.uix.UIProgressBar
import com.brarimex.cargo.core.uix.UIRoundTextView
import com.brarimex.cargo.core.uix.UITextView
import com.brarimex.cargo.core.utilx.UIUtil

class LocationSearchBottomController(
    private val activity: LocationSearchActivity
) {

    /**
     * Pixel heights filled in by the pre-draw callback in init; they are zero before it runs.
     */
    private var peekHeight: Int = 0
    private var maxBottomSheetHeight: Int = 0
    private var distance: Int = 0
    /**
     * True while the sheet is collapsed; callers check it so showUp or showDown only runs when the
     * state actually changes.
     */
    private var showDown = true
    /**
     * Selection saved when search opens, so that cancelling can put it back and recenter the map
     * on it.
     */
    private var lastSelectedPoiItem: PoiItem? = null

    init {
        // Bottom sheet takes 40% of the screen collapsed and 70% expanded
        activity.findViewById<LinearLayout>(R.id.rootView).doOnPreDraw {
            activity.findViewById<LinearLayoutCompat>(R.id.bottom).updateLayoutParams {
                // For a 2000 px tall screen, peekHeight becomes 800 and maxBottomSheetHeight 1400.
                peekHeight = (UIUtil.getScreenHeight(activity) * 0.4f).toInt()
                height = peekHeight
            }

            maxBottomSheetHeight = (UIUtil.getScreenHeight(activity) * 0.7f).toInt()

            distance = maxBottomSheetHeight - peekHeight

            // The first map margin equals peekHeight exactly, while showDown later uses peekHeight
            // minus getPx(4).
            activity.findViewById<FrameLayout>(R.id.mapViewContainer).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = peekHeight
            }
        }
        listeners()
    }

    private fun listeners() {
        // Tapping the collapsed search bar expands the sheet first, then switches into search
        // mode.
        activity.findViewById<FrameLayout>(R.id.searchContainerLayout).setOnClickListener {
            if (showDown) showUp()
            showSearch()
        }

        // Clearing the text fires afterTextChanged with empty text, which empties keywordsAdapter and
        // hides emptyView.
        activity.findViewById<UITextView>(R.id.btnCancel).setOnClickListener {
            if (!showDown) showDown()
            hideSearch()
            activity.findViewById<UIEditText>(R.id.searchInputView).setText(null as CharSequence?)
            UIUtil.hideSoftKeyboard(activity.findViewById<UIEditText>(R.id.searchInputView))
        }

        activity.findViewById<UIEditText>(R.id.searchInputView)
            .setOnEditorActionListener { view, actionId, event ->
                if (EditorInfo.IME_ACTION_SEARCH == actionId || EditorInfo.IME_ACTION_DONE == actionId) {
                    activity.viewModel.queryPoiKeywordsSearch(view.text.toString(), null, true)
                } else {
                    return@setOnEditorActionListener false
                }
                true
            }

        activity.findViewById<UIEditText>(R.id.searchInputView)
            .addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Every edit first puts the empty view into its loading state, with the text
                    // hidden and the spinner shown; afterTextChanged hides the view again when the
                    // text ends up empty.
                    activity.findViewById<FrameLayout>(R.id.emptyView).visibility = View.VISIBLE
                    activity.findViewById<FrameLayout>(R.id.emptyView).findViewById<TextView>(R.id.text).visibility =
                        View.GONE
                    activity.findViewById<FrameLayout>(R.id.emptyView).findViewById<UIProgressBar>(R.id.loading_progress).visibility =
                        View.VISIBLE
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        activity.keywordsAdapter?.setNewData(ArrayList<PoiItem>())
                        activity.findViewById<FrameLayout>(R.id.emptyView).visibility = View.GONE
                        return
                    }
                    // Each non-empty edit sends a fresh query, so typing issues one request per
                    // change.
                    activity.viewModel.queryPoiKeywordsSearch(s.toString(), null, true)
                }
            })

        activity.findViewById<UIRoundTextView>(R.id.expandedView).setOnClickListener {
            showDown()
        }

        activity.findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {

            override fun onScrolled(
                recyclerView: androidx.recyclerview.widget.RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy while the list is no longer at its top expands a collapsed sheet;
                // canScrollVertically(-1) is false only at the very top.
                if (dy > 0 && recyclerView.canScrollVertically(-1)) {
                    if (showDown) showUp()
                }
            }
        })
    }

    /**
     * Collapses the sheet and restores the label view; unlike showUp, the map margin is updated
     * immediately.
     */
    private fun showDown() {
        showDown = true
        activity.findViewById<LinearLayoutCompat>(R.id.bottom).updateLayoutParams {
            height = peekHeight
        }
        activity.findViewById<UITextView>(R.id.searchLabelView).visibility = View.VISIBLE
        activity.findViewById<UIEditText>(R.id.searchInputView).visibility = View.GONE
        activity.findViewById<UITextView>(R.id.btnCancel).visibility = View.GONE
        activity.findViewById<UIRoundTextView>(R.id.expandedView).visibility = View.GONE
        activity.findViewById<FrameLayout>(R.id.mapViewContainer).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = peekHeight - getPx(4)
        }
    }

    /**
     * Expands the sheet and shows expandedView, whose click listener collapses it again.
     */
    private fun showUp() {
        showDown = false
        activity.findViewById<LinearLayoutCompat>(R.id.bottom).updateLayoutParams {
            height = maxBottomSheetHeight
        }
        activity.findViewById<UITextView>(R.id.searchLabelView).visibility = View.VISIBLE
        activity.findViewById<UIEditText>(R.id.searchInputView).visibility = View.GONE
        activity.findViewById<UITextView>(R.id.btnCancel).visibility = View.GONE
        activity.findViewById<UIRoundTextView>(R.id.expandedView).visibility = View.VISIBLE
        // The map margin grows 200 ms after the sheet height changes, unlike showDown, unless
        // the sheet has collapsed again by then.
        activity.findViewById<FrameLayout>(R.id.mapViewContainer).postDelayed({
            if (!showDown) activity.findViewById<FrameLayout>(R.id.mapViewContainer)
                .updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = maxBottomSheetHeight - getPx(4)
                }
        }, 200L)
    }

    /**
     * Reached only after the sheet has been expanded, so search always opens on the tall sheet;
     * recyclerView2 takes the place of the nearby list.
     */
    private fun showSearch() {
        lastSelectedPoiItem = activity.selectedPoiItem
        activity.findViewById<UITextView>(R.id.searchLabelView).visibility = View.GONE
        activity.findViewById<UIEditText>(R.id.searchInputView).visibility = View.VISIBLE
        activity.findViewById<UITextView>(R.id.btnCancel).visibility = View.VISIBLE
        activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        activity.findViewById<RecyclerView>(R.id.recyclerView2).visibility = View.VISIBLE
        UIUtil.showSoftKeyboard(activity.findViewById<UIEditText>(R.id.searchInputView))
    }

    private fun hideSearch() {
        // Restores the selection saved by showSearch, overwriting any selection made during
        // search, and recenters the map at zoom 15 when that saved item is not null.
        activity.selectedPoiItem = lastSelectedPoiItem
        activity.selectedPoiItem?.let { poiItem ->
            activity.aMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(poiItem.latLonPoint.toLatLon(), 15f)
            )
        }
        activity.findViewById<UITextView>(R.id.searchLabelView).visibility = View.VISIBLE
        activity.findViewById<UIEditText>(R.id.searchInputView).visibility = View.GONE
        activity.findViewById<UITextView>(R.id.btnCancel).visibility = View.GONE
        activity.findViewById<RecyclerView>(R.id.recyclerView2).visibility = View.GONE
        activity.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        activity.findViewById<FrameLayout>(R.id.emptyView).visibility = View.GONE
        // Clearing the keyword results lets the next search start from an empty list.
        activity.keywordsAdapter?.setNewData(ArrayList<PoiItem>())
    }
}

/*
 * Lets the user pick a wharf, either by typing a location name or, when searchable is false, by
 * listing the ports for a given locationId with the input hidden. Intent extras are injected into
 * the public fields at the start of setupUI, so searchable and type are settled before the input's
 * visibility and the locationId query use them. Queries go through WharfViewModel, and its
 * wharfSearchUIModel results fill the adapter. A tapped row is returned to the caller as RESULT_OK
 * under the "wharf" extra.
 */
package com.brarimex.cargo.app.ui.inquiry.wharf

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.inquiry.data.WharfSearchResult
import com.brarimex.cargo.app.ui.inquiry.http.WharfSearchResp
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.itemClick
import com.brarimex.cargo.core.utilx.UIUtil
import kotlinx.android.synthetic.main.activity_wharf_search.*

class WharfSearchActivity : CargoBaseActivity<WharfViewModel>() {

    override val viewModel: WharfViewModel by viewModels { WharfViewModelFactory() }

    override fun setLayoutId(): Int {
        return R.layout.activity_wharf_search
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        // Keeps the soft keyboard visible and resizes the window around it.
        ImmersionBar.with(this)
            .keyboardEnable(
                true,
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            )
        .init()
    }

    // Filled from the intent extras by ARouter.inject
    @JvmField
    var locationId: String? = null

    @JvmField
    var searchable = true

    @JvmField
    var type: Int = 1

    private var adapter: WharfSearchAdapter? = null

    override fun setupUI() {
        // This call must come before the visibility line below, which reads searchable as set from
        // the intent.
        ARouter.getInstance().inject(this)
        adapter = WharfSearchAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        UIUtil.showSoftKeyboard(inputView)
        inputView.visibility = if (searchable) View.VISIBLE else View.GONE
    }

    override fun setupData() {
        if (!searchable) {
            // A type of 0 is passed to the view model as true, and any other value as false.
            viewModel.queryPortByLocationId(type == 0, locationId)
        }
    }

    override fun setupEvent() {
        inputView.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key sends the current text with true as the second argument,
                    // unlike the per-keystroke search in afterTextChanged.
                    viewModel.searchPortByLocationName(textView.text.toString(), true)
                    return true
                }
                return false
            }
        })

        inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the text empties the list locally without calling the view model.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    adapter?.setNewData(arrayListOf())
                } else {
                    viewModel.searchPortByLocationName(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        adapter?.itemClick { adapter, _, position ->
            val resp = adapter.getItem(position) as WharfSearchResp
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("wharf", resp)
            })
            finish()
        }
    }

    override fun setupLifecycle() {
        super.setupLifecycle()
        viewModel.wharfSearchUIModel.observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                // The cast assumes every emission is a WharfSearchResult, and an unsuccessful
                // result leaves the list as it was.
                val result = t as WharfSearchResult
                if (result.success) {
                    adapter?.setNewData(result.list?.toMutableList())
                }
            }
        })
    }

    override fun finish() {
        // Hides the keyboard before the activity goes away, covering both the row tap and any
        // other path that calls finish.
        UIUtil.hideSoftKeyboard(inputView)
        super.finish()
    }

}

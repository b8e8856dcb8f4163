/*
 * Drives a multi-level location picker that shows one level of the loaded tree per stacked
 * fragment. An item click either pushes the next level or, at a leaf, routes the comma-joined path
 * and finishes. The step index, the fragments list and the selectedLocations names move in
 * lockstep: fragments[step] is the visible level, and selectedLocations holds one name per level
 * above it. Back pops one level of all three.
 */
package com.brarimex.cargo.address.level

import android.os.Bundle
import androidx.activity.viewModels
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.mrgs.LocationJsonBean
import com.brarimex.cargo.comm.router.AddressRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.uix.UISimpleTitleBar

class LocationLevelActivity : CargoBaseActivity<LocationLevelViewModel>(),
    LocationLevelFragment.OnLocationDataItemClickListener {

    override val viewModel: LocationLevelViewModel by viewModels { LocationLevelViewModelFactory() }

    /**
     * Index of the visible level; 0 is the top list.
     */
    private var step = 0
    private val fragments = ArrayList<LocationLevelFragment>()
    /**
     * Names picked so far, one per level left behind.
     */
    private val selectedLocations = ArrayList<String>()

    override fun setLayoutId(): Int {
        return R.layout.activity_location_level
    }

    override fun setupUI() {

    }

    override fun setupEvent() {

    }

    override fun setupSavedState(savedInstanceState: Bundle?) {
        super.setupSavedState(savedInstanceState)

        // After recreation these in-memory lists are empty, so only the first restored picker
        // fragment is reattached and the step starts over at the top.
        if (savedInstanceState != null) {
            step = 0

            supportFragmentManager.fragments.filterIsInstance<LocationLevelFragment>()
                .firstOrNull()
                ?.let {
                    fragments.clear()
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.contentView, it)
                        .commitAllowingStateLoss()
                }
        }
    }

    override fun setupData() {

    }

    override fun setupLifecycle() {
        super.setupLifecycle()

        // Success resets to the top level and shows the loaded list there; any other code shows a
        // toast and closes the screen.
        viewModel.locationDataUIModel.observe(this) {
            if (it.errCode == 1) {
                step = 0
                hideAllFragments()
                showFragmentWithStep().setupData("选择省份", it.list!!)
            } else {
                showToast("数据获取失败")
                if (!isFinishing) {
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        if (step == 0) {
            super.onBackPressed()
        } else {
            // Example: with step 2 and names [A, B], back makes step 1, shows fragments[1], and
            // removes fragments[2] and the name B, leaving [A].
            step--

            hideAllFragments()
            fragments.getOrNull(step)?.also {
                supportFragmentManager.beginTransaction()
                    .show(it)
                    .remove(fragments[step + 1])
                    .commitAllowingStateLoss()

                fragments.removeAt(step + 1)
                selectedLocations.removeAt(step)

                findViewById<UISimpleTitleBar>(R.id.titleBarView).setTitle(it.titleName)
            }

            // Back at the top level no names remain selected.
            if (step == 0) {
                selectedLocations.clear()
            }
        }
    }

    override fun onLocationDataItemClick(index: Int, bean: LocationJsonBean, list: List<LocationJsonBean>?) {
        selectedLocations.add(bean.name)
        // A null child list marks a leaf, so the names picked on the way, such as A, B and C, are
        // joined as "A,B,C" and routed.
        if (list == null) {
            val location = selectedLocations.joinToString(",")
            AddressRouter.routeToLocation(location)
            finish()
        } else {
            findViewById<UISimpleTitleBar>(R.id.titleBarView).setTitle(bean.name)
            hideAllFragments()
            step++
            showFragmentWithStep().also {
                it.setupData(bean.name, list)
            }
        }
    }

    /**
     * Runs synchronously so the hide is applied before the next level is added.
     */
    private fun hideAllFragments() {
        val ft = supportFragmentManager.beginTransaction()
        for(f in fragments) {
            f?.also { ft.hide(it) }
        }
        ft.commitNow()
    }

    /**
     * Reuses the fragment already stored at step or creates and records a new one, then adds it to
     * the container synchronously so it is attached before setupData is called on it.
     */
    private fun showFragmentWithStep(): LocationLevelFragment {
        var f: LocationLevelFragment? = fragments.getOrNull(step)
        if (f == null) {
            f = LocationLevelFragment.newInstance()
            fragments.add(f)
        }
        supportFragmentManager.beginTransaction().add(R.id.contentView, f).commitNow()
        return f
    }
}

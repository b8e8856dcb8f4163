/*
 * Shows one level of the location tree as a vertical list and forwards taps to its host activity.
 * The host supplies the title and the items through setupData. It learns of a tap through
 * OnLocationDataItemClickListener, together with the tapped item's children.
 */
package com.brarimex.cargo.address.level

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.mrgs.LocationJsonBean
import com.brarimex.cargo.core.CargoBaseFragment
import com.brarimex.cargo.core.ktx.itemClick

class LocationLevelFragment : CargoBaseFragment() {

    private var adapter: LocationLevelAdapter? = null
    private var listener: OnLocationDataItemClickListener? = null
    var titleName: String? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is only set when the host implements the interface; otherwise taps are
        // ignored.
        if (context is OnLocationDataItemClickListener) {
            this.listener = context
        }
    }

    override fun setupData() {
    }

    override fun setupUI(view: View) {
        adapter = LocationLevelAdapter()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun setupEvent(view: View) {
       // Passes the tapped item's own child list, which is null for a leaf.
       adapter?.itemClick { adapter, _, position ->
            val data = adapter.getItem(position) as LocationJsonBean
            listener?.onLocationDataItemClick(position, data, data.list)
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_location_level
    }

    /**
     * Has no effect on the list until setupUI has created the adapter; the title is kept so the
     * host can restore it when going back.
     */
    fun setupData(titleName: String, list: List<LocationJsonBean>) {
        this.titleName = titleName
        adapter?.setNewData(list.toMutableList())
    }

    companion object {
        fun newInstance(): LocationLevelFragment {
            return LocationLevelFragment()
        }
    }

    interface OnLocationDataItemClickListener {
        fun onLocationDataItemClick(index: Int, bean: LocationJsonBean, list: List<LocationJsonBean>?)
    }
}

/*
 * Shows a list of ports that the view model returns for a direction and street code, and hands the
 * chosen port back to the caller. A caller opens the screen through start with a
 * TruckLocationListRequest and a request code. The request is read from the intent and passed to
 * getPortByLocation, and the results arrive through portListUiModel into the adapter. Tapping a
 * row sets RESULT_OK with that TruckPort under the "port" extra and closes the screen.
 */
package com.brarimex.cargo.app.ui.inquiry.wharf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.inquiry.data.TruckPort
import com.brarimex.cargo.core.CargoBaseActivity
import kotlinx.android.synthetic.main.fragment_truck_location_list.*

class TruckLocationListAct : CargoBaseActivity<WharfViewModel>() {

    override val viewModel: WharfViewModel by viewModels { WharfViewModelFactory() }

    override fun setLayoutId(): Int {
        return R.layout.fragment_truck_location_list
    }

    private var streetCode: LatLngStreetCodeResp? = null
    private lateinit var request: TruckLocationListRequest

    private val portAdapter = LocationListAdapter()

    override fun setupSavedState(savedInstanceState: Bundle?) {
        super.setupSavedState(savedInstanceState)
        // The !! throws if the activity was opened without a "request" extra, so it should be
        // opened through start. request must be set here before setupData reads it, because a
        // lateinit property throws if it is read before it is set.
        request = intent.getParcelableExtra<TruckLocationListRequest>("request")!!
    }

    override fun setupUI() {

        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = portAdapter
    }

    override fun setupData() {
        viewModel.getPortByLocation(request.direction, request.streetCode)
    }

    override fun setupLifecycle() {
        super.setupLifecycle()
        viewModel.portListUiModel.observe(this, Observer {
            // A null from consume leaves the current list unchanged.
            val list = it.consume() ?: return@Observer
            portAdapter.setNewData(list.toMutableList())
        })
    }

    override fun setupEvent() {
        portAdapter.setOnItemClickListener { _, _, position ->
            val port = portAdapter.getItem(position)
            setResult(Activity.RESULT_OK, Intent().putExtra("port", port))
            finish()
        }
    }

    class LocationListAdapter : BaseQuickAdapter<TruckPort, BaseViewHolder>(R.layout.row_truck_location_list) {
        override fun convert(helper: BaseViewHolder, item: TruckPort) {
            helper.setText(R.id.text, item.name)
        }
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, request: TruckLocationListRequest, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, TruckLocationListAct::class.java).putExtra("request", request),
                requestCode
            )
        }
    }
}

/*
 * Lists addresses and returns the one the user picks to the caller. Each resume loads either the
 * local list or, when portId was passed in, that port's list; results arrive through
 * locationListAddressUIModel and fill the adapter. Tapping a usable item stores it and requests
 * its street code. When latlngStreetUiModel delivers the code, the activity returns RESULT_OK with
 * the item and the code, then finishes.
 */
package com.brarimex.cargo.address.list

import android.app.Activity
import android.content.Intent

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.address.location.LocationViewModel
import com.brarimex.cargo.address.location.LocationViewModelFactory
import com.brarimex.cargo.comm.router.AddressRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.addVerticalItemDecoration
import com.brarimex.cargo.core.ktx.getPx
import com.brarimex.cargo.core.ktx.itemClick
import kotlinx.android.synthetic.main.activity_address_list.*

class AddressListActivity : CargoBaseActivity<LocationViewModel>() {
    // @JvmField makes this a plain public field, so the generated injector can assign it directly.
    @JvmField
    var portId: String? = null

    override val viewModel: LocationViewModel by viewModels(factoryProducer = {
        LocationViewModelFactory()
    })

    private lateinit var adapter: AddressListAdapter

    override fun setLayoutId(): Int {
        return R.layout.activity_address_list
    }

    override fun setupData() {
    }

    override fun setupUI() {
        // Fills portId from the intent extras, and requestData picks its query from that value.
        ARouter.getInstance().inject(this)

        adapter = AddressListAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addVerticalItemDecoration(0, height = 10f.getPx())
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including returns from screens opened here.
        requestData()
    }

    private fun requestData() {
        if (null == portId) {
            viewModel.localList()
        } else {
            viewModel.queryLocationListByPortId(portId!!)
        }
    }

    override fun setupEvent() {
        titleBarView.setOnNextClickListener { AddressRouter.routeToEdit() }
        adapter.itemClick { baseAdapter, view, position ->
            val item = baseAdapter.getItem(position) as LocationResp
            // Without coordinates no street code can be looked up, so the user is told the address
            // is invalid and asked to add it again.
            if (item.latitude == null || item.longitude == null) {
                showToast("该地址已失效，请重新添加！")
                return@itemClick
            }
            // Unreachable addresses, which the adapter greys out, are ignored silently.
            if(!item.isCanArrive){
                return@itemClick
            }
            // Kept so that the street-code observer can return this item together with the code.
            locationItem = item
            viewModel.getStreetCodeByLocation(item.latitude, item.longitude)
        }
        refreshLayout.setOnRefreshListener { requestData() }
    }

    private var locationItem: LocationResp? = null

    override fun setupLifecycle() {
        super.setupLifecycle()
        viewModel.locationListAddressUIModel.observe(this, Observer {
            // Stops the refresh spinner on every emission, even one whose data was already
            // consumed.
            refreshLayout.isRefreshing = false
            val locationList = it.consume()
            if (locationList != null) {
                adapter.setNewData(locationList.toMutableList())
            }
        })

        viewModel.latlngStreetUiModel.observe(this, Observer {
            val streetCode = it.consume()
            if (streetCode != null) {
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("location",locationItem )
                    putExtra("streetCode", streetCode)
                })
                finish()
            }
        })

    }
}

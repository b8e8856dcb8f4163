/*
 * Edits a stored address, or starts a new one when no id arrives. setupData injects the routed id
 * and, if one is present, asks the view model for the local record. The observer for that record
 * fills the form, shows the delete button and rebuilds poiResult from the stored coordinates. A
 * location chosen on another screen arrives as a PoiItem over EventBus and replaces the area text,
 * the detail text and poiResult. A successful save or delete posts LocationChangedEvent and then
 * finishes the activity.
 */
package com.brarimex.cargo.address.manager

import android.view.View
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.brarimex.cargo.address.R
import com.brarimex.cargo.address.data.PoiResult
import com.brarimex.cargo.address.location.LocationViewModel
import com.brarimex.cargo.address.location.LocationViewModelFactory
import com.brarimex.cargo.address.mrgs.LocationManager
import com.brarimex.cargo.comm.database.DBAddress
import com.brarimex.cargo.comm.event.LocationChangedEvent
import com.brarimex.cargo.comm.router.AddressRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.uix.NormalMessageDialog
import kotlinx.android.synthetic.main.activity_address_manager.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressEditActivity : CargoBaseActivity<LocationViewModel>() {

    /**
     * Set by ARouter.inject from the "id" intent extra. Null means a new address: delete then does
     * nothing, and save receives null.
     */
    @JvmField
    @Autowired(name = "id")
    var id: String? = null

    /**
     * The defaulted value of the loaded record. It stays null for a new address, so the checkbox
     * guard only acts when the stored value is 1.
     */
    private var defaultAddress: Int? = null

    private var addressInfo: DBAddress? = null

    /**
     * Passed to saveOrUpdateLocation. It stays null until a record with both coordinates loads or
     * a PoiItem event arrives.
     */
    private var poiResult: PoiResult? = null
    private var latLonPoint: LatLonPoint? = null


    override val viewModel: LocationViewModel by viewModels { LocationViewModelFactory() }
    override fun setLayoutId(): Int = R.layout.activity_address_manager
    override fun setupUI() {

    }

    override fun setupData() {
        // Must run before id is read; without it id stays null and the stored record is never
        // requested.
        ARouter.getInstance().inject(this)
        id?.let {
            viewModel.getLocalAddress(it)
        }
    }

    override fun setupLifecycle() {
        super.setupLifecycle()
        with(viewModel) {
            deleteResultUIModel.observe(this@AddressEditActivity){
                // Acts only when consume() yields true and the activity is not already finishing.
                // Other screens are notified before this one closes.
                it.consume()?.let {
                    if(!isFinishing && it) {
                        EventBus.getDefault().post(LocationChangedEvent())
                        finish()
                    }
                }
            }
            // Uses the same pattern as delete, so a successful save also posts the change event
            // and closes the screen.
            addressChangedUIModel.observe(this@AddressEditActivity){
                it.consume()?.let {
                    if(!isFinishing && it){
                        EventBus.getDefault().post(LocationChangedEvent())
                        finish()
                    }
                }
            }
            localAddressUIModel.observe(this@AddressEditActivity){
                it.consume()?.let { addressDB ->
                    addressInfo = addressDB
                    companyView.setText(addressDB.company)
                    nameView.setText(addressDB.contact)
                    phoneView.setText(addressDB.phone)
                    locationView.text = addressDB.addressArea
                    detailView.text = addressDB.address
                    // Only a stored value of 1 checks the box; 0 or null leaves it unchecked.
                    val defaultCheck = addressDB.defaulted == 1
                    checkbox.isChecked = defaultCheck
                    btnDel.visibility = View.VISIBLE
                    defaultAddress = addressDB.defaulted
                    val lat = addressDB.latitude
                    val lon = addressDB.longitude
                    // poiResult is rebuilt only when both latitude and longitude are stored.
                    // Otherwise the previous value, null on a fresh screen, is kept.
                    if(lat != null && lon != null){
                        latLonPoint = LatLonPoint(lat, lon)
                        poiResult = PoiResult(latLonPoint!!, addressDB.cityCode, addressDB.adCode)
                    }
                }
            }
        }
    }

    override fun setupEvent() {
        btnDel.click {
            // A checked box blocks deletion and shows a toast. Otherwise a confirmation dialog
            // runs delete for the current id.
            if (checkbox.isChecked) {
                showToast("默认地址无法删除")
            } else {
                NormalMessageDialog.newInstance("确定要删除该地址", null)
                    .setOnPositiveClick { dialog ->
                        dialog.dismiss()
                        id?.let { viewModel. delete(it)}
                    }
                    .setOnNegativeClick { dialog ->
                        dialog.dismiss()
                    }
                    .show(supportFragmentManager, "delete")
            }

        }
        chooseLocationView.click {
            locationStart {
                AddressRouter.routeToLocation()
            }
        }
        with(checkbox){
            // Reverts an uncheck only when the loaded record was the default. A new or non-default
            // address can toggle freely.
            setOnCheckedChangeListener{ button, isChecked ->
                if(!isChecked && defaultAddress == 1){
                    showToast("默认地址无法取消")
                    button.isChecked = true
                }
            }
        }

        locationView.click {
            locationStart {
                AddressRouter.routeToLocationLevel()
            }
        }

        titleBarView.setOnNextClickListener {
            val company = companyView.text.toString()
            val name = nameView.text.toString()
            val phone = phoneView.text.toString()
            val location = locationView.text.toString()
            val addressDetail = detailView.text.toString()
            val isDefault = checkbox.isChecked
            // Encodes the checkbox as 1 or 0, the same encoding that defaulted uses when a record
            // is loaded.
            viewModel.saveOrUpdateLocation(id, poiResult, company, name, phone, location, addressDetail, if(isDefault) 1 else 0)
        }
    }

    override fun isEventBusEnable(): Boolean {
        return true
    }

    /**
     * Runs on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainThreadPoiSearchEvent(event: PoiItem) {
        val province = event.provinceName
        val city = event.cityName
        val district = event.adName
        // For example, province A, city B and district C give the text "A B C"; the snippet and
        // title are joined the same way.
        val location = mutableListOf(province, city, district).joinToString(" ")
        val addressDetail = mutableListOf(event.snippet, event.title).joinToString(" ")
        locationView.text = location
        detailView.text = addressDetail
        val point = event.latLonPoint
        val cityCode = event.cityCode
        val adCode = event.adCode
        poiResult = PoiResult(point, cityCode, adCode)
    }

    /**
     * Runs action only when location services are on. Otherwise it shows a dialog whose positive
     * button opens the location settings, and action is not run.
     */
    fun locationStart(action: ()-> Unit){
        if(LocationManager. isLocationServiceEnabled(this)){
            action.invoke()
        }else{
            NormalMessageDialog.newInstance("位置服务", "请先打开定位服务开关")
                .setOnPositiveClick { dialog ->
                    dialog.dismiss()
                    LocationManager.startToLocationSettings(this)
                }
                .setOnNegativeClick { dialog ->
                    dialog.dismiss()
                }
                .show(supportFragmentManager, "location-switch")
        }

    }
}

/*
 * Publishes the driver's last known position as a one-shot ConsumedEvent, either handed in through
 * setDriverLastLocation or fetched by order id from LocationRepository, showing a loading
 * indicator during the fetch.
 */
package com.brarimex.cargo.address.maps.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.address.data.LocationRepository
import com.brarimex.cargo.comm.model.LatLng
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent

class RouteViewModel(
    private val repository: LocationRepository
) : CargoViewModel() {

    /**司机经纬度*/
    private val _driverLocationUiModel = MutableLiveData<ConsumedEvent<LatLng>>()
    val driverLocationUiModel: LiveData<ConsumedEvent<LatLng>> = _driverLocationUiModel
    /**
     * postValue lets any thread call this, and a null position is still wrapped and emitted.
     */
    fun setDriverLastLocation(position: LatLng?) {
        _driverLocationUiModel.postValue(ConsumedEvent(position))
    }

    fun queryDriverLastLocation(orderId: String) {
        launch {
            showLoading(null)
            val result = withContext {
                repository.queryDriverLastLocation(orderId)
            }
            // Loading is hidden before branching, so success and failure both clear it.
            hideLoading()
            if (result.success()) {
                _driverLocationUiModel.value = ConsumedEvent(result.data)
            } else {
                showToast(result.msg)
            }
        }
    }


}

/*
 * Loads the location tree once when the view model is created and publishes the outcome as a
 * LocationDataUIModel through LiveData.
 */
package com.brarimex.cargo.address.level

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.address.data.LocationRepository
import com.brarimex.cargo.core.CargoViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers

class LocationLevelViewModel(private val repository: LocationRepository) : CargoViewModel() {

    private val _locationDataUIModel = MutableLiveData<LocationDataUIModel>()
    val locationDataUIModel: LiveData<LocationDataUIModel> = _locationDataUIModel

    init {
        initLocationData()
    }

    private fun initLocationData() {
        // A thrown error and a null result both post errCode -1 with no list; a non-null list
        // posts errCode 1.
        launch(CoroutineExceptionHandler { _, _ ->
            _locationDataUIModel.value = LocationDataUIModel(-1, null)
        } + Dispatchers.Main) {
            val listLocationData = withContext { repository.listLocationData() }
            if (listLocationData == null) {
                _locationDataUIModel.value = LocationDataUIModel(-1, listLocationData)
            } else {
                _locationDataUIModel.value = LocationDataUIModel(1, listLocationData)
            }
        }
    }
}

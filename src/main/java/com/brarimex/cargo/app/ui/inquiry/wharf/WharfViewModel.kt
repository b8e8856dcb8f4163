/*
 * Runs wharf and port lookups through the inquiry repository in coroutines and publishes the
 * results as LiveData for the screen. Both wharf searches post to one shared WharfSearchResult
 * stream, so observers see whichever result was posted last. The location-based port list goes out
 * separately, wrapped in a ConsumedEvent. Failures never change the data; they show as toasts.
 */
package com.brarimex.cargo.app.ui.inquiry.wharf

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.app.ui.inquiry.data.InquiryRepository
import com.brarimex.cargo.app.ui.inquiry.data.TruckPort
import com.brarimex.cargo.app.ui.inquiry.data.WharfSearchResult
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.ktx.ConsumedEvent

class WharfViewModel(private val repository: InquiryRepository) : CargoViewModel() {

    private val _wharfSearchUIModel = MutableLiveData<WharfSearchResult>()
    val wharfSearchUIModel: LiveData<WharfSearchResult> = _wharfSearchUIModel

    private val _portListUiModel = MutableLiveData<ConsumedEvent<List<TruckPort>>>()
    val portListUiModel: LiveData<ConsumedEvent<List<TruckPort>>> = _portListUiModel

    /**
     * The toast flag defaults to false, so a failed name search stays silent and leaves the last
     * posted result in place.
     */
    fun searchPortByLocationName(query: String, toast: Boolean = false) {
        launch {
            val ret = withContext {
                repository.searchPortByLocationName(query)
            }
            if (ret.success()) {
                _wharfSearchUIModel.postValue(WharfSearchResult(true, ret.data))
            } else if (toast) {
                showToast(ret.msg ?: "查询失败")
            }
        }
    }


    /**
     * Unlike the name search, this always toasts on failure and falls back to the fixed message
     * when msg is null.
     */
    fun queryPortByLocationId(enter: Boolean, locationId: String?) {
        launch {
            val ret = withContext {
                repository.searchPortByLocationId(enter, locationId)
            }
            if (ret.success()) {
                _wharfSearchUIModel.postValue(WharfSearchResult(true, ret.data))
            } else {
                showToast(ret.msg ?: "查询失败")
            }
        }
    }

    /**
     * The repository call runs without withContext, and the result is set with value rather than
     * postValue. Because LiveData's setValue must run on the main thread, this relies on launch
     * running there.
     */
    fun getPortByLocation(direction: String, streetCode: String) {
        launch {
            showLoading("正在加载...")
            val ret = repository.getPortByLocation(direction, streetCode)
            if (ret.success()) {
                _portListUiModel.value = ConsumedEvent(ret.data)
            } else {
                showToast(ret.msg)
            }
            // Runs after both branches, so the loading indicator clears on success and on failure
            // alike.
            hideLoading()
        }
    }
}

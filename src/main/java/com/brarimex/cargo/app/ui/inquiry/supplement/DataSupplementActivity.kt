/*
 * Collects a booking number, container code, voyage and date for an inquiry passed in the intent,
 * then hands the inquiry and these fields to the order-form view model. The labels and visible
 * rows depend on the direction read from that inquiry, so setupSavedState has to fill the lateinit
 * fields before setupUI reads them. A picked date is kept in selectedDateTime until commit.
 * Observing the view model's order result then calls CargoActivityMgr.finishWithoutMarker and
 * opens the result screen.
 */
package com.brarimex.cargo.app.ui.inquiry.supplement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.inquiry.InquiryPicker
import com.brarimex.cargo.app.ui.inquiry.data.InquiryData
import com.brarimex.cargo.app.ui.inquiry.form.OrderFormViewModel
import com.brarimex.cargo.app.ui.inquiry.form.OrderFormViewModelFactory
import com.brarimex.cargo.app.ui.inquiry.result.InquiryResultActivity
import com.brarimex.cargo.core.CargoActivityMgr
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.ktx.equalsYMD
import com.brarimex.cargo.core.utilx.UIUtil
import com.brarimex.cargo.order.util.TaskUtil
import kotlinx.android.synthetic.main.activity_data_supplement.*
import java.util.Date

class DataSupplementActivity : CargoBaseActivity<OrderFormViewModel>() {

    companion object {
        /**
         * Stores the inquiry under the "data" key, which setupSavedState reads back with
         * getParcelableExtra.
         */
        fun start(context: Context, data: InquiryData) {
            val intent = Intent(context, DataSupplementActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }


    }

    override val viewModel: OrderFormViewModel by viewModels { OrderFormViewModelFactory()}


    /**
     * Both lateinit fields throw if read before setupSavedState assigns them.
     */
    lateinit var direction: String
    lateinit var data: InquiryData
    private var firstSelectedDate: Date? = null
    /**
     * Epoch milliseconds of the last accepted date; stays null if nothing passes the check, and is
     * then committed as null.
     */
    private var selectedDateTime: Long? = null

    override fun setupStatusBar() {
        super.setupStatusBar()
        ImmersionBar.with(this).keyboardEnable(true).init()
    }

    override fun setupSavedState(savedInstanceState: Bundle?) {
        super.setupSavedState(savedInstanceState)
        // The cast throws if the extra is absent or is not an InquiryData.
        data = intent.getParcelableExtra<Parcelable>("data") as InquiryData
        direction = data.booking.direction
    }

    override fun setupUI() {
        // Only the exact string "IMPORT" takes this branch; any other direction gets the export
        // labels.
        if (direction == "IMPORT") {
            // Appending keeps any filters the layout already set while capping the booking number
            // at 9 characters.
            firstInputView.filters = firstInputView.filters + InputFilter.LengthFilter(9)
            addLabel01.text = "远帆订舱号(9位数字或字母)"
            addLabel02.text = "集装箱号"
            addLabel03_1.text = "进口货轮名称/航次"
            addLabel03.text = "进口货柜"
            addLabel04.text = "预计拆箱时间"
        }else{
            firstInputView.filters = firstInputView.filters + InputFilter.LengthFilter(9)
            addLabel01.text = "远帆订舱号(9位数字或字母)"
            addLabel03_1.text = "出口货轮名称/航次"
            addLabel03.text = "出口货物"
            addLabel04.text = "截港时间"
            // Export hides the second row, so containerCode is then submitted as whatever the hidden
            // field holds, normally "".
            ll02.visibility = View.GONE
        }
    }

    override fun setupEvent() {
        timeDayPickView.click {
            UIUtil.hideSoftKeyboard(this)
            InquiryPicker.showTimePicker(this) {
                val now = Date()
                // A date before now is rejected unless equalsYMD matches it to now, so an earlier
                // time on the matching day still passes.
                if (it.before(now) && !it.equalsYMD(now)) {
                    showToast("不能选择今天之前的时间")
                    // An early return keeps the previous selection and text unchanged.
                    return@showTimePicker
                }
                firstSelectedDate = it
                selectedDateTime = it.time

                timeDayPickView.text = TaskUtil.fmtOrderTimestamp(it.time)
            }
        }

        btnCommit.click {
            // Texts are taken as typed, with no check here, so empty strings and a null startTime
            // reach startCommitOrder.
            val bookingNumber =  firstInputView.text.toString()
            val containerCode = secondInputView.text.toString()
            val voyage = thirdInputView.text.toString()
            val startTime = this.selectedDateTime

            val dataSupplement =  DataSupplement(bookingNumber, containerCode, voyage,startTime)

            viewModel.startCommitOrder(data,dataSupplement)
        }
    }

    override fun setupData() {
        viewModel.orderResultUIModel.observe(this, Observer {
            // The screen acts only when consume() returns a non-null result.
            it.consume()?.let { resultData ->
                CargoActivityMgr.finishWithoutMarker(true)
                InquiryResultActivity.start(this, resultData)
            }
        })

    }

    override fun setLayoutId(): Int = R.layout.activity_data_supplement



}

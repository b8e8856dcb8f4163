/*
 * Runs an order form for an inbound or outbound container booking. The int `type` picks the layout
 * and the direction: 0 gives the enter layout and IMPORT, anything else gives the out layout and
 * EXPORT. Each picker (factory address, dock port, start time, container model, extra services)
 * saves its result in a field and writes a label. The commit button builds a `Booking` from those
 * fields, runs `check()`, and shows a confirmation dialog before calling `viewModel.startBooking`.
 * The booking response then opens `ExpenseDetailActivity`. The factory address must be chosen
 * before the dock, because the dock list query needs its street code.
 */
package com.brarimex.cargo.app.ui.inquiry.form

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.brarimex.cargo.app.R
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.address.location.LocationViewModel
import com.brarimex.cargo.address.location.LocationViewModelFactory
import com.brarimex.cargo.app.ui.inquiry.InquiryPicker
import com.brarimex.cargo.app.ui.inquiry.data.InquiryData
import com.brarimex.cargo.app.ui.inquiry.data.TimePointerFmt
import com.brarimex.cargo.app.ui.inquiry.data.TruckPort
import com.brarimex.cargo.app.ui.inquiry.expense.ExpenseDetailActivity
import com.brarimex.cargo.app.ui.inquiry.http.Booking
import com.brarimex.cargo.app.ui.inquiry.http.ContainerModel
import com.brarimex.cargo.app.ui.inquiry.wharf.TruckLocationListAct
import com.brarimex.cargo.app.ui.inquiry.wharf.TruckLocationListRequest
import com.brarimex.cargo.comm.model.AdditionalService
import com.brarimex.cargo.comm.router.AddressRouter
import com.brarimex.cargo.core.CargoBaseActivity
import com.brarimex.cargo.core.ktx.click
import com.brarimex.cargo.core.ktx.equalsYMD
import com.brarimex.cargo.core.uix.UICheckBox
import com.brarimex.cargo.core.uix.UIEditText
import com.brarimex.cargo.core.uix.UIRoundButton
import com.brarimex.cargo.core.uix.UITextView
import com.brarimex.cargo.core.utilx.Logger
import com.brarimex.cargo.order.util.TaskUtil
import java.util.Date

class OrderFormActivity : CargoBaseActivity<OrderFormViewModel>() {

    companion object {

        const val REQUEST_CODE_WHARF_SEARCH = 2020
        const val REQUEST_CODE_LOCATION_LIST = 2021
        const val REQUEST_CODE_TRUCK_PORT_LIST = 2022
    }

    /**
     * Plain JVM field so the generated injector can write the intent's "type" extra into it. It
     * stays 1 when the extra is absent.
     */
    @JvmField
    var type: Int = 1

    /**
     * Filled from the container picker. Every booking carries only this one model, with a count of
     * 1.
     */
    private var containerModel: ContainerModel? = null

    private var firstSelectedDate: Date? = null

    private var truckPort: TruckPort? = null

    /**
     * Built from the picked start time. `booking.startTime` takes its `time`.
     */
    private var timePointerFmt: TimePointerFmt? = null

    /**
     * Last selection confirmed in the services dialog. It is passed on only while the services
     * checkbox is checked.
     */
    private var additionalServices: List<AdditionalService>? = null

    private var locationResp: LocationResp? = null

    /**
     * Set by the checked default-address lookup or the address list result. Its inner `streetCode`
     * is the key for the dock list request.
     */
    private var streetCode: LatLngStreetCodeResp? = null

    override val viewModel: OrderFormViewModel by viewModels {
        OrderFormViewModelFactory()
    }

    private val locationViewModel: LocationViewModel by viewModels {
        LocationViewModelFactory()
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .init()
    }

    override fun setContentViewBefore(): Boolean {
        // Injection fills `type` from the intent, so `setLayoutId` and `setupData` see the
        // caller's value and not the default.
        ARouter.getInstance().inject(this)
        return super.setContentViewBefore()
    }

    override fun setLayoutId(): Int {
        return if (isEnter()) R.layout.activity_order_form_enter else R.layout.activity_order_form_out
    }

    override fun setupData() {
        // Results come back through the `locationViewModel` observers registered in
        // `setupLifecycle`, which fill `locationResp` and, on the checked path, `streetCode`.
        locationViewModel.findDefault(true)
        // Outbound forms start with the services checkbox ticked, inbound forms start unticked.
        findViewById<UICheckBox>(R.id.additionalServiceCheckedView).isChecked = !isEnter()
    }

    private fun isEnter(): Boolean {
        return type == 0
    }

    private fun isExit(): Boolean {
        return type == 1
    }

    override fun setupUI() {

    }

    override fun setupEvent() {
        findViewById<UIRoundButton>(R.id.btnCommit).click {

            val booking = Booking()
            booking.containerModelId = containerModel?.id
            booking.containerModelName = containerModel?.name
            booking.containerModelCount = 1
            booking.containerWeight = findViewById<UIEditText>(R.id.goodsWeightView).text.toString()
            booking.startTime = timePointerFmt?.time
            // The end time is fixed at 48 hours after commit: 48 × 3,600,000 = 172,800,000 ms,
            // which is added to the current epoch millis.
            booking.endTime = System.currentTimeMillis() + 48 * 3600000
            booking.direction = if (type == 0) "IMPORT" else "EXPORT"
            booking.truckPort = truckPort
            booking.streetCode = streetCode
            booking.iqtPortId = truckPort?.portId

            // `check()` returns a message to show, or null when the booking may proceed. Any
            // message stops the commit before the dialog opens.
            val error = booking.check()
            if (error != null) {
                showToast(error)
                return@click
            }

            // Extra services go to the dialog only while the checkbox is ticked. Confirming
            // dismisses the dialog and starts the booking, whose reply arrives through
            // `bookingRespUIModel`.
            OrderFormDetailDialog.newInstance(
                type, booking, locationResp!!,
                containerModel!!, timePointerFmt!!,
                if (findViewById<UICheckBox>(R.id.additionalServiceCheckedView).isChecked) additionalServices else null,
                truckPort!!,
                streetCode!!
            ).setOnPositiveClick {
                it.dismiss()
                viewModel.startBooking(booking)
            }.show(supportFragmentManager, "inquiry")
        }

        findViewById<UITextView>(R.id.btnFactoryAddress).click {
            AddressRouter.routeToList(this, REQUEST_CODE_LOCATION_LIST)
        }

        findViewById<UITextView>(R.id.btnDockAddress).click {
            // The dock request is keyed by the factory's street code, so both the address and the
            // street code must be set first.
            if (locationResp == null || streetCode == null) {
                showToast("请先选择工厂地址")
                return@click
            }
            // The result returns to `onActivityResult` under `REQUEST_CODE_TRUCK_PORT_LIST`,
            // carrying the chosen port in the "port" extra.
            TruckLocationListAct.start(
                this,
                TruckLocationListRequest(
                    if (type == 0) "IMPORT" else "EXPORT",
                    streetCode!!.streetCode!!
                ),
                REQUEST_CODE_TRUCK_PORT_LIST
            )
        }

        findViewById<UITextView>(R.id.timeStartView).click {
            InquiryPicker.showTimePicker(this) { date ->
                val today = Date()
                // A date is rejected only when it is earlier than now and `equalsYMD` does not
                // match it with today. For example, at 15:00 an earlier time whose `equalsYMD`
                // with today holds still passes.
                if (date.before(today) && !equalsYMD(date, today)) {
                    showToast("不能选择今天之前的时间")
                    return@showTimePicker
                }

                // After a rejected pick, the earlier choice stays in place, because the lambda
                // returns before this point.
                firstSelectedDate = date

                if (firstSelectedDate != null) {
                    // Holds the same formatted text that the label shows below.
                    timePointerFmt = TimePointerFmt(
                        firstSelectedDate!!.time,
                        TaskUtil.fmtOrderTimestamp(date.time),
                        ""
                    )
                }

                // The label and `timePointerFmt` use the same formatting of `date.time`.
                findViewById<UITextView>(R.id.timeStartView).text = TaskUtil.fmtOrderTimestamp(date.time)
            }
        }

        // The container count is fixed at one, so a tap only shows a toast.
        findViewById<UITextView>(R.id.containerCountView).setOnClickListener {
            showToast("目前只能选择一个")
        }

        findViewById<UITextView>(R.id.containerModelView).click {
            // The list comes back through `containerModelUIModel`, whose observer shows the
            // picker.
            viewModel.queryContainerModelList()
        }

        findViewById<UIEditText>(R.id.goodsWeightView).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Input starting with "0" and longer than one char is reset to a single "0", unless a
            // decimal point follows the zero
            override fun afterTextChanged(p0: Editable?) {
                // A leading zero before a digit collapses to "0" ("05" becomes "0"; "0.5" stays).
                // The reset text is one character long, so the re-triggered callback stops here.
                if (p0 != null && p0.toString().length > 1 && p0.toString().startsWith("0") && !p0.toString().startsWith("0.")) {
                    // Only the leading-zero case is rewritten here. Empty input and other text are
                    // left alone.
                    findViewById<UIEditText>(R.id.goodsWeightView).setText("0")
                    // Puts the cursor after the rewritten text, which is position 1.
                    findViewById<UIEditText>(R.id.goodsWeightView).setSelection(findViewById<UIEditText>(R.id.goodsWeightView).text.toString().length)
                }
            }
        })

        findViewById<UITextView>(R.id.additionalServiceView).click {
            // The query result is handled by the `additionalServiceUIModel` observer, which builds
            // the multi-choice dialog.
            viewModel.queryAdditionServices(type)
        }
    }

    override fun setupLifecycle() {

        super.setupLifecycle()
        // The picker opens only when `consume()` returns a value. The chosen model is stored as a
        // new `ContainerModel` built from the item's `containerID` and `name`.
        viewModel.containerModelUIModel.observe(this, { event ->
            event.consume()?.let {
                InquiryPicker.showContainerModelPicker(this, it) {
                    this.containerModel = ContainerModel(it.containerID, it.name)
                    findViewById<UITextView>(R.id.containerModelView).text = it.name
                }
            }
        })

        // Unlike the `defaultAddressUIModelWithCheck` observer, this path sets only `locationResp`
        // and leaves `streetCode` unchanged.
        locationViewModel.defaultAddressUIModel.observe(this, { event ->
            event.consume()?.let {
                locationResp = it

                findViewById<UITextView>(R.id.btnFactoryAddress).text = locationResp?.let {
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.order_factory_fmt,
                            it.contacts,
                            arrayListOf(it.address, it.addressArea).joinToString(" "),
                            it.phone
                        ),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }
            }
        })

        viewModel.additionalServiceUIModel.observe(this, {
            if (it.success && it.list != null) {
                val items = it.list?.toTypedArray()
                // Each item's current `checked` flag decides whether its box starts ticked.
                val selectedItems = it.list?.map { it.checked }?.toBooleanArray()

                AlertDialog.Builder(this)
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()

                        // Ticking writes straight into each list item's `checked` flag. Only
                        // confirming rebuilds `additionalServices` from the flagged items, so
                        // cancelling keeps the last confirmed selection.
                        additionalServices = it.list?.filter {
                            it.checked
                        }

                        Logger.d("AdditionalServices", additionalServices)

                        // The checkbox is ticked only for a non-empty selection. A null or empty
                        // selection leaves it unticked.
                        findViewById<UICheckBox>(R.id.additionalServiceCheckedView).isChecked =
                            !(additionalServices?.isEmpty() ?: true)

                        // The label joins the service names with `joinToString`'s default ", "
                        // separator.
                        findViewById<UITextView>(R.id.additionalServiceView).text =
                            additionalServices?.joinToString {
                                it.name
                            }

                    }
                    .setNegativeButton("取消") { dialog, which ->
                        dialog.dismiss()
                    }
                    .setMultiChoiceItems(items, selectedItems) { dialog, which, isChecked ->
                        it.list!![which].checked = isChecked
                    }
                    .create()
                    .show()
            }
        })

        viewModel.bookingRespUIModel.observe(this, { event ->
            event.consume()?.let {
                // Extra services are forwarded under the same checkbox rule as the confirmation
                // dialog.
                ExpenseDetailActivity.start(
                    this,
                    InquiryData(
                        it.booking,
                        it.bookingResp,
                        locationResp,
                        containerModel,
                        if (findViewById<UICheckBox>(R.id.additionalServiceCheckedView).isChecked) additionalServices else null
                    )
                )
            }
        })

        // This lookup yields a pair: the address and its street code. Both fields are replaced, so
        // the dock picker becomes usable.
        locationViewModel.defaultAddressUIModelWithCheck.observe(this, { event ->
            event.consume()?.let {
                locationResp = it.first
                streetCode = it.second
                findViewById<UITextView>(R.id.btnFactoryAddress).text = locationResp?.let { loc ->
                    HtmlCompat.fromHtml(
                        getString(
                            R.string.order_factory_fmt,
                            loc.contacts,
                            arrayListOf(loc.address, loc.addressArea).joinToString(" "),
                            loc.phone
                        ),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                    )
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored, so earlier selections stay.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            REQUEST_CODE_LOCATION_LIST -> {
                data?.let {
                    // Both fields are replaced together. A missing extra gives null, so a result
                    // without "streetCode" clears the street code and blocks the dock picker.
                    locationResp = data.getParcelableExtra("location")
                    streetCode = data.getParcelableExtra("streetCode")

                    if (locationResp != null) {
                        findViewById<UITextView>(R.id.btnFactoryAddress).text = locationResp?.let {
                            HtmlCompat.fromHtml(
                                getString(
                                    R.string.order_factory_fmt,
                                    it.contacts,
                                    arrayListOf(it.address, it.addressArea).joinToString(" "),
                                    it.phone
                                ),
                                HtmlCompat.FROM_HTML_MODE_COMPACT
                            )
                        }
                    }

                }


            }
            REQUEST_CODE_TRUCK_PORT_LIST -> {
                data?.let {
                    // A result without a "port" extra sets `truckPort` to null but leaves the dock
                    // label showing the old name.
                    truckPort = data.getParcelableExtra("port")
                    if (truckPort != null) {
                        findViewById<UITextView>(R.id.btnDockAddress).text = truckPort!!.name
                    }
                }
            }
        }
    }
}

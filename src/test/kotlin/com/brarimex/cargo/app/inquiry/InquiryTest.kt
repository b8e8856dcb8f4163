/*
 * Walks the truck inquiry flow against the rule's server. It covers the entry and exit forms with
 * their address, port, time, container and service pickers, the summary dialog and a copy rebuilt
 * from its arguments, and the expense and quote info screens. It also covers the supplement screen
 * that places the order, the result screen, the port search and the two time pickers. Each test
 * logs in by phone code first, and addresses and quotes are created through the repositories so
 * that screens start from server data. Screens are opened by draining Robolectric's
 * started-activity queue, and their results are passed back by hand in the order a user would
 * cause them.
 */
package com.brarimex.cargo.app.inquiry

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.LatLonPoint
import com.brarimex.cargo.ServerRule
import com.brarimex.cargo.address.data.LocationRepository
import com.brarimex.cargo.address.data.PoiResult
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.address.list.AddressListActivity
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.inquiry.InquiryPicker
import com.brarimex.cargo.app.ui.inquiry.data.InquiryData
import com.brarimex.cargo.app.ui.inquiry.data.InquiryRepository
import com.brarimex.cargo.app.ui.inquiry.data.TimePointerFmt
import com.brarimex.cargo.app.ui.inquiry.data.TruckPort
import com.brarimex.cargo.app.ui.inquiry.expense.ExpenseDetailActivity
import com.brarimex.cargo.app.ui.inquiry.expense.TruckQuoteInfoAct
import com.brarimex.cargo.app.ui.inquiry.form.OrderFormActivity
import com.brarimex.cargo.app.ui.inquiry.form.OrderFormDetailDialog
import com.brarimex.cargo.app.ui.inquiry.http.Booking
import com.brarimex.cargo.app.ui.inquiry.http.ContainerModel
import com.brarimex.cargo.app.ui.inquiry.http.TimePointer
import com.brarimex.cargo.app.ui.inquiry.http.WharfSearchResp
import com.brarimex.cargo.app.ui.inquiry.result.InquiryResultActivity
import com.brarimex.cargo.app.ui.inquiry.supplement.DataSupplementActivity
import com.brarimex.cargo.app.ui.inquiry.wharf.TruckLocationListAct
import com.brarimex.cargo.app.ui.inquiry.wharf.WharfSearchActivity
import com.brarimex.cargo.app.util.TimePicker
import com.brarimex.cargo.comm.model.AdditionalService
import com.brarimex.cargo.comm.model.OrderDetail
import com.brarimex.cargo.comm.router.InquiryRouter
import com.brarimex.cargo.comm.router.ServiceRouter
import com.brarimex.cargo.login.repository.LoginRepository
import com.brarimex.cargo.order.OrderMainActivity
import com.brarimex.cargo.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InquiryTest {
    @get:Rule
    val rule = ServerRule()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The customs-declaration service label that the form, the summary and the quote screens show
     * for CHB.
     */
    private val chb = "需要报关(报价不包含报关费用)"

    @Before
    fun login() = runBlocking {
        val phone = "13800000000"
        LoginRepository().sendPhoneCode("+86", phone)
        assertTrue(LoginRepository().phoneLogin(phone, rule.server.lastCode(phone)!!).success())
    }

    /** An address saved as the address screens save it (server, then Room); the first one is the default. */
    private fun address(lat: Double, lng: Double, street: String) = runBlocking {
        // A null id makes this a new address; the returned data is the saved location.
        LocationRepository().saveOrUpdateLocation(
            null, PoiResult(LatLonPoint(lat, lng), "021", "310115"), "工厂", "张三", "13900000002", "上海市浦东新区", street, 0
        ).data!!
    }

    /**
     * Today shifted by offset days at hour:minute, with seconds and milliseconds zeroed. day(1,
     * 10) is tomorrow at 10:00:00.000, and day(-1, 10) is yesterday at 10:00.
     */
    private fun day(offset: Int, hour: Int, minute: Int = 0): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, offset); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /**
     * A bare Activity to start screens from and to receive their results.
     */
    private fun host() = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun <T : Activity> opened(type: Class<T>): T {
        // Takes started intents off the queue until one names type, dropping the earlier ones. If
        // none matches, the sequence ends on an empty queue and waitFor tries again.
        val intent = waitFor {
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
        }
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the screen this one started for a result, lets [pick] act on it, and hands its result back. */
    private fun <T : Activity> Activity.result(type: Class<T>, pick: (T) -> Unit) {
        // The started intent must target type. The screen is built from it and acted on, must
        // finish, and then its result code and data go back to this activity.
        val started = waitFor { shadowOf(this).nextStartedActivityForResult }
        assertEquals(type.name, started.intent.component!!.className)
        val screen = Robolectric.buildActivity(type, started.intent).setup().get()
        pick(screen)
        assertTrue(screen.isFinishing)
        shadowOf(this).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun RecyclerView.tap(position: Int, rows: Int = 1) {
        // Waits for at least rows items, then lays the list out at 1080×1920 so the row has a view
        // holder to click.
        waitFor { true.takeIf { adapter!!.itemCount >= rows } }
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun toastAfter(action: () -> Unit): String {
        // Reset first, so a toast from before the action cannot end the wait.
        ShadowToast.reset()
        action()
        return waitFor { ShadowToast.getTextOfLatestToast() }
    }

    /** Confirms the picker stand-in's date dialog, then its time dialog, at [at]. */
    private fun pickTime(at: Calendar) {
        // Confirming the date dialog opens the time dialog, which is the latest dialog once the
        // looper has run.
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        date.updateDate(at[Calendar.YEAR], at[Calendar.MONTH], at[Calendar.DAY_OF_MONTH])
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Chooses a row of the options picker stand-in's list dialog. */
    private fun choose(position: Int) {
        // Waits for a showing dialog with a list, selects the row at position, then confirms.
        val list = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.listView != null } }
        list.listView.performItemClick(null, position, position.toLong())
        list.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun OrderFormActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Commit opens the summary dialog tagged inquiry when the form passes its checks; its decor
     * view holds the summary fields.
     */
    private fun OrderFormActivity.summary(): View {
        findViewById<View>(R.id.btnCommit).performClick()
        ShadowLooper.idleMainLooper()
        return (supportFragmentManager.findFragmentByTag("inquiry") as DialogFragment).dialog!!.window!!.decorView
    }

    @Test
    fun entryFormAsksForAQuote() {
        // Two addresses: the first is the default that the form preloads, and the second is picked
        // instead below.
        address(31.2050, 121.5900, "科苑路1号")
        val other = address(31.1900, 121.7000, "川沙路2号")
        InquiryRouter.routeToEntry()
        val form = opened(OrderFormActivity::class.java)
        waitFor { form.text(R.id.btnFactoryAddress).takeIf { it.contains("科苑路1号") } }
        assertFalse(form.findViewById<CheckBox>(R.id.additionalServiceCheckedView).isChecked)

        form.findViewById<View>(R.id.btnFactoryAddress).performClick()
        // Row 1 of the two rows is the second address.
        form.result(AddressListActivity::class.java) { it.findViewById<RecyclerView>(R.id.recyclerView).tap(1, rows = 2) }
        assertTrue(form.text(R.id.btnFactoryAddress).contains("川沙路2号"))

        form.findViewById<View>(R.id.btnDockAddress).performClick()
        // The first port row, 外高桥港, is taken.
        form.result(TruckLocationListAct::class.java) { it.findViewById<RecyclerView>(R.id.recycler_view).tap(0, rows = 2) }
        assertEquals("外高桥港", form.text(R.id.btnDockAddress))

        val at = day(1, 10)
        form.findViewById<View>(R.id.timeStartView).performClick()
        pickTime(at)
        // Shown as yyyy.MM.dd HH:mm, for example tomorrow at 10:00.
        assertEquals(SimpleDateFormat("yyyy.MM.dd HH:mm").format(at.time), form.text(R.id.timeStartView))

        form.findViewById<View>(R.id.containerModelView).performClick()
        // Row 1 of the container list is 40GP.
        choose(1)
        assertEquals("40GP", form.text(R.id.containerModelView))
        form.findViewById<EditText>(R.id.goodsWeightView).setText("12000")

        form.findViewById<View>(R.id.additionalServiceView).performClick()
        // Confirming the service dialog as it opens ticks the box and shows the CHB label.
        waitFor { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(chb, form.text(R.id.additionalServiceView))
        assertTrue(form.findViewById<CheckBox>(R.id.additionalServiceCheckedView).isChecked)

        val summary = form.summary()
        assertEquals("外高桥港", summary.findViewById<TextView>(R.id.wharfAddressView).text.toString())
        // Model, count and weight read 40GP X 1；12000KG, from one 40GP box and the 12000 typed.
        assertEquals("40GP X 1；12000KG", summary.findViewById<TextView>(R.id.containerModelView).text.toString())
        assertEquals(chb, summary.findViewById<TextView>(R.id.extraView).text.toString())
        // the summary as rebuilt from its saved arguments after the process was gone
        val parcel = Parcel.obtain()
        // A round trip through a Parcel shows that every argument is parcelable and comes back
        // intact.
        parcel.writeBundle((form.supportFragmentManager.findFragmentByTag("inquiry") as DialogFragment).requireArguments())
        parcel.setDataPosition(0)
        val restored = OrderFormDetailDialog().apply { arguments = parcel.readBundle(javaClass.classLoader) }
        parcel.recycle()
        // The restored time argument formats the same as the form's start time.
        assertEquals(form.text(R.id.timeStartView), restored.requireArguments().getParcelable<TimePointerFmt>("timePointerFmt")!!.dayOfFmt)
        restored.show(form.supportFragmentManager, "restored")
        ShadowLooper.idleMainLooper()
        assertEquals(chb, restored.dialog!!.findViewById<TextView>(R.id.extraView).text.toString())
        restored.dismiss()
        summary.findViewById<View>(R.id.btnOk).performClick()

        // Confirming the summary requests a quote and opens the expense detail with it.
        val data = opened(ExpenseDetailActivity::class.java).data
        // The entry form books IMPORT.
        assertEquals("IMPORT", data.booking.direction)
        // The quote is for the picked address, not the default one.
        assertEquals(other.id, data.locationResp!!.id)
        assertEquals("6", data.bookingResp!!.vat)
        assertTrue(data.bookingResp!!.service!!.contains("外高桥港→川沙新镇 40GP"))
        // The ticked service goes through as CHB.
        assertEquals(listOf("CHB"), data.additionalServices!!.map { it.id })
    }

    @Test
    fun exitFormRefusesIncompleteInputAndShowsTheServersRefusal() {
        // The exit form with no address saved, so none is preloaded.
        InquiryRouter.routeToExit()
        val form = opened(OrderFormActivity::class.java)
        val commit = form.findViewById<View>(R.id.btnCommit)
        // no default address: nothing to search ports for
        assertEquals("请先选择工厂地址", toastAfter { form.findViewById<View>(R.id.btnDockAddress).performClick() })

        form.findViewById<View>(R.id.containerModelView).performClick()
        // Row 0 is 20GP, whose weight limit is checked later.
        choose(0)
        // The checks run in a fixed order (weight, then time, then factory address, then port),
        // each with its own toast.
        assertEquals("货物重量未填写", toastAfter { commit.performClick() })
        form.findViewById<EditText>(R.id.goodsWeightView).setText("30000")
        assertEquals("请选择装箱时间", toastAfter { commit.performClick() })

        form.findViewById<View>(R.id.timeStartView).performClick()
        // A date before today is refused, and the time field stays empty.
        assertEquals("不能选择今天之前的时间", toastAfter { pickTime(day(-1, 10)) })
        assertEquals("", form.text(R.id.timeStartView))
        form.findViewById<View>(R.id.timeStartView).performClick()
        // Two days ahead at 9:00 is accepted.
        pickTime(day(2, 9))
        assertEquals("请选择工厂地址", toastAfter { commit.performClick() })

        val place = address(31.2050, 121.5900, "科苑路1号")
        form.findViewById<View>(R.id.btnFactoryAddress).performClick()
        val list = waitFor { shadowOf(form).nextStartedActivityForResult }
        // The address list's result is handed back directly: the saved place and its street code.
        shadowOf(form).receiveResult(list.intent, Activity.RESULT_OK,
            Intent().putExtra("location", place).putExtra("streetCode", LatLngStreetCodeResp("张江镇", "310115005", null)))
        assertEquals("请选择港口", toastAfter { commit.performClick() })

        form.findViewById<View>(R.id.btnDockAddress).performClick()
        val ports = waitFor { shadowOf(form).nextStartedActivityForResult }
        // The port result is handed back: 洋山港, id 2001.
        shadowOf(form).receiveResult(ports.intent, Activity.RESULT_OK, Intent().putExtra("port", TruckPort("洋山港", "2001")))
        // services chosen, then the box unticked: none go to the summary, the quote or the order
        form.findViewById<View>(R.id.additionalServiceView).performClick()
        waitFor { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        form.findViewById<CheckBox>(R.id.additionalServiceCheckedView).isChecked = false
        var summary = form.summary()
        assertEquals("无", summary.findViewById<TextView>(R.id.extraView).text.toString())
        // 30000 kg is over the 20GP limit of 28000 kg and is refused only when the summary is
        // confirmed. The check below drains the queue and finds that no expense screen was
        // started.
        assertEquals("货物重量超过20GP限重28000kg", toastAfter { summary.findViewById<View>(R.id.btnOk).performClick() })
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == ExpenseDetailActivity::class.java.name })

        // 1000 kg is accepted, and with the box unticked the quote carries no services.
        form.findViewById<EditText>(R.id.goodsWeightView).setText("1000")
        summary = form.summary()
        summary.findViewById<View>(R.id.btnOk).performClick()
        assertNull(opened(ExpenseDetailActivity::class.java).data.additionalServices)
    }

    /** A quote from the server for the default address in Zhangjiang and Yangshan port, as the form asks for it. */
    private fun quote(direction: String): InquiryData {
        // The address is saved first, so it is the default.
        val place = address(31.2050, 121.5900, "科苑路1号")
        // One 20GP box of 1000 kg, loading from tomorrow at 9:00 and ending 48 h (172,800,000 ms)
        // from now.
        val booking = Booking(
            containerModelId = "CM20GP", containerModelName = "20GP", containerModelCount = 1, containerWeight = "1000",
            startTime = day(1, 9).timeInMillis, endTime = System.currentTimeMillis() + 48 * 3600000, direction = direction,
            truckPort = TruckPort("洋山港", "2001"), streetCode = LatLngStreetCodeResp("张江镇", "310115005", null), iqtPortId = "2001"
        )
        // Asks the server for the quote that the expense screens display.
        val quotation = runBlocking { InquiryRepository().startTruckBookingCargo(booking) }.data!!
        return InquiryData(booking, quotation, place, ContainerModel("CM20GP", "20GP"), listOf(AdditionalService("CHB", chb)))
    }

    @Test
    fun expenseDetailShowsTheQuoteAndItsSurcharges() {
        val data = quote("EXPORT")
        val q = data.bookingResp!!
        // Started from the bare host, so the intent can be taken from the queue.
        ExpenseDetailActivity.start(host(), data)
        val expense = opened(ExpenseDetailActivity::class.java)
        val card = expense.findViewById<View>(R.id.costCardView)
        // The total is shown as RMB followed by the quote's totalPrice.
        assertEquals("RMB ${q.totalPrice}", card.findViewById<TextView>(R.id.totalCostView).text.toString())
        assertEquals(chb, card.findViewById<ViewGroup>(R.id.additionalServicesLayout).findViewById<TextView>(R.id.itemNameView).text.toString())

        card.findViewById<View>(R.id.btnOtherCostInfo).performClick()
        val info = opened(TruckQuoteInfoAct::class.java)
        val table = info.findViewById<ViewGroup>(R.id.table_title_value_layout)
        // The first six table cells hold the service, the base price, the VAT written as 6%, the
        // total, the validity date and the currency.
        assertEquals(
            listOf(q.service, "${q.basicPrice}", "6%", "${q.totalPrice}", q.validityDate, "RMB"),
            (0..5).map { (table.getChildAt(it) as TextView).text.toString() }
        )
        // One surcharge row for each surcharge in the quote.
        assertEquals(q.surchargeResultList!!.size, info.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)

        // The dialog from ServiceRouter's expense service must show on this screen.
        val service = ServiceRouter.routeToExpenseDetailService().showExpenseDetailView()
        service.show(info.supportFragmentManager, "expense")
        ShadowLooper.idleMainLooper()
        assertTrue(service.dialog!!.isShowing)

        // Commit asks for confirmation in the dialog tagged dialog; OK moves to the supplement
        // screen with the same quote.
        expense.findViewById<View>(R.id.btnCommit).performClick()
        ShadowLooper.idleMainLooper()
        (expense.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dialog!!.findViewById<View>(R.id.btnOk).performClick()
        assertEquals(q, opened(DataSupplementActivity::class.java).data.bookingResp)
    }

    @Test
    fun supplementSubmitsTheOrderAndTheResultOpensTheOrders() {
        val data = quote("IMPORT")
        DataSupplementActivity.start(host(), data)
        val screen = opened(DataSupplementActivity::class.java)
        val commit = screen.findViewById<View>(R.id.btnCommit)
        // The 13-character entry is cut to its first nine characters.
        screen.findViewById<EditText>(R.id.firstInputView).setText("MSK0000012345")
        assertEquals("MSK000001", screen.findViewById<EditText>(R.id.firstInputView).text.toString())
        screen.findViewById<EditText>(R.id.thirdInputView).setText("COSCO/001E")
        // The container number is required.
        assertEquals("请填写集装箱号", toastAfter { commit.performClick() })
        screen.findViewById<EditText>(R.id.secondInputView).setText("CSNU1234567")
        val unload = day(3, 15)
        screen.findViewById<View>(R.id.timeDayPickView).performClick()
        pickTime(unload)
        // Commit submits the order; the supplement screen finishes, and the result screen opens.
        commit.performClick()

        val result = opened(InquiryResultActivity::class.java)
        assertTrue(screen.isFinishing)
        val order = result.intent.getParcelableExtra<OrderDetail>("data")!!
        assertEquals(listOf("MSK000001", "CSNU1234567", "COSCO/001E"), listOf(order.brarimexBookingNumber, order.containerCode, order.voyage))
        // Loading end is the booking's start time, and unloading end is the time picked, day 3 at
        // 15:00.
        assertEquals(listOf(data.booking.startTime, unload.timeInMillis), listOf(order.loadingEndTime, order.unloadEndTime))
        assertEquals(listOf("CHB"), order.additionalServiceList)
        assertEquals("订单编号：${order.orderNum}", result.findViewById<TextView>(R.id.idView).text.toString())
        assertEquals(SimpleDateFormat("yyyy.MM.dd HH:mm").format(Date(order.createTime)), result.findViewById<TextView>(R.id.timeView).text.toString())
        // The total is printed through toFloat, so a whole number gains a trailing .0.
        assertEquals("RMB ${data.bookingResp!!.totalPrice.toFloat()}", result.findViewById<TextView>(R.id.totalCostView).text.toString())

        result.findViewById<View>(R.id.btnCommit).performClick()
        assertTrue(result.isFinishing)
        // Finishing the result screen opens the order list with key YDC.
        assertEquals("YDC", opened(OrderMainActivity::class.java).intent.getStringExtra("key"))
    }

    @Test
    fun portSearchByNameOrByLocationReturnsTheChosenPort() {
        val host = host()
        // search opens the port search with a type, an optional location id and a flag for whether
        // a name is given, and types name when there is one. It then waits for rows rows, taps the
        // last one and returns the wharf that screen handed back.
        fun search(type: Int, locationId: String?, name: String?, rows: Int): WharfSearchResp {
            InquiryRouter.routeToWharfSearch(host, type, locationId, name != null, 2020)
            var chosen: WharfSearchResp? = null
            host.result(WharfSearchActivity::class.java) {
                name?.let { n -> it.findViewById<EditText>(R.id.inputView).setText(n) }
                it.findViewById<RecyclerView>(R.id.recyclerView).tap(rows - 1, rows)
                chosen = shadowOf(it).resultIntent.getParcelableExtra("wharf")
            }
            return chosen!!
        }
        // By name: the one row for 洋山 is port 2001.
        assertEquals("2001", search(1, null, "洋山", 1).id)
        // By street code: the second of two rows is 外高桥港.
        assertEquals("外高桥港", search(0, "310115005", null, 2).locationName)
    }

    @Test
    fun pickersHandBackTheChosenTime() {
        val host = host()
        var point: TimePointer? = null
        val day = day(1, 0)
        // Time points for tomorrow, from midnight.
        InquiryPicker.showTimePointPicker(host, day.time) { point = it }
        // Row 37 gives 09:15, which fits quarter-hour rows from 00:00: 37 × 15 min = 555 min.
        choose(37)
        assertEquals("09 : 15", point!!.name)
        assertEquals(day(1, 9, 15).timeInMillis, point!!.time)

        var picked: Date? = null
        TimePicker.showTimePicker(host) { picked = it }
        val at = day(1, 8, 30)
        pickTime(at)
        // the stand-in keeps the range start's seconds: the minute is what was picked
        assertEquals(SimpleDateFormat("yyyy/MM/dd HH:mm").format(at.time), TimePicker.fmtOrderTime(picked!!))
    }
}

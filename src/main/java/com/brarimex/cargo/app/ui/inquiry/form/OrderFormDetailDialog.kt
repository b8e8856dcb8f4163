/*
 * A bottom-sheet style dialog that summarizes a truck order before it is confirmed. newInstance
 * packs the booking, location, container, time, port and street-code objects into fragment
 * arguments. onCreateDialog reads them back, picks an "enter" or "exit" layout by `type`, fills
 * the text views and builds a full-width dialog pinned to the bottom of the screen. The confirm
 * button calls the callback set with setOnPositiveClick and gets the dialog as its argument.
 */
package com.brarimex.cargo.app.ui.inquiry.form

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.brarimex.cargo.address.http.LatLngStreetCodeResp
import com.brarimex.cargo.address.http.LocationResp
import com.brarimex.cargo.app.R
import com.brarimex.cargo.app.ui.inquiry.data.TimePointerFmt
import com.brarimex.cargo.app.ui.inquiry.data.TruckPort
import com.brarimex.cargo.app.ui.inquiry.http.Booking
import com.brarimex.cargo.app.ui.inquiry.http.ContainerModel
import com.brarimex.cargo.comm.model.AdditionalService
import com.brarimex.cargo.core.utilx.UIUtil
import com.brarimex.cargo.order.util.TaskUtil

class OrderFormDetailDialog : AppCompatDialogFragment() {

    /**
     * Held only in this instance and not in the arguments, so it must be set on the same object
     * that is shown.
     */
    private var okAction: ((DialogInterface) -> Unit)? = null

    companion object {
        /**
         * Every argument except additionalServices is required later, because onCreateDialog
         * unwraps each one with !!.
         */
        fun newInstance(
            type: Int = 0,
            book: Booking,
            locationResp: LocationResp,
            containerModel: ContainerModel,
            timePointerFmt: TimePointerFmt,
            additionalServices: List<AdditionalService>?,
            truckPort: TruckPort,
            streetCodeResp: LatLngStreetCodeResp
        ): OrderFormDetailDialog {
            return OrderFormDetailDialog().also {
                val argument = Bundle()
                argument.putInt("type", type)
                argument.putParcelable("booking", book)
                argument.putParcelable("locationResp", locationResp)
                argument.putParcelable("containerModel", containerModel)
                argument.putParcelable("timePointerFmt", timePointerFmt)
                argument.putParcelable("truckPort", truckPort)
                argument.putParcelable("streetCode", streetCodeResp)
                // A null or empty list is left out, so onCreateDialog sees no key and shows "无".
                if (!additionalServices.isNullOrEmpty()) {
                    argument.putParcelableArrayList("additionalServices", ArrayList(additionalServices))
                }

                it.arguments = argument
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Type 0 chooses the enter layout, and any other value chooses the exit layout.
        val type = arguments?.getInt("type", 0)
        // The !! calls throw if newInstance was bypassed and an argument is missing.
        val booking = arguments?.getParcelable<Booking>("booking")!!
        val locationResp = arguments?.getParcelable<LocationResp>("locationResp")!!
        val truckPort = arguments?.getParcelable<TruckPort>("truckPort")!!
        val containerModel = arguments?.getParcelable<ContainerModel>("containerModel")!!
        val timePointerFmt = arguments?.getParcelable<TimePointerFmt>("timePointerFmt")!!
        val additionalServices = if (arguments?.containsKey("additionalServices") == true) {
            requireArguments().getParcelableArrayList<AdditionalService>("additionalServices")
        } else {
            null
        }

        val contentView = LayoutInflater.from(requireContext())
            .inflate(
                if (type == 0) {
                    R.layout.dialog_inquiry_form_detail_enter
                } else {
                    R.layout.dialog_inquiry_form_detail_exit
                }, null, false
            )

        val factoryAddressView = contentView.findViewById<TextView>(R.id.factoryAddressView)
        val wharfAddressView = contentView.findViewById<TextView>(R.id.wharfAddressView)
        val containerModelView = contentView.findViewById<TextView>(R.id.containerModelView)
        val timeView = contentView.findViewById<TextView>(R.id.timeView)
        val extraView = contentView.findViewById<TextView>(R.id.extraView)

        wharfAddressView.text = truckPort.name
        factoryAddressView.text = "${locationResp.address} ${locationResp.addressArea}"

        // For example, a container named "20GP", a count of 2 and a weight of 5000 give "20GP X
        // 2；5000KG".
        containerModelView.text =
            "${containerModel.name} X ${booking.containerModelCount}；${booking.containerWeight}KG"

        timeView.text = "${TaskUtil.fmtOrderTimestamp(timePointerFmt.time)}"
        // joinToString's default ", " separator joins the service names.
        extraView.text = additionalServices?.joinToString { it.name } ?: "无"

        // 底部按钮
        val btnOk = contentView.findViewById<View>(R.id.btnOk)

        val dialog = AppCompatDialog(context, R.style.Theme_AppCompat_Bottom_Dialog)
        dialog.setContentView(contentView)

        dialog.window?.apply {
            setBackgroundDrawableResource(R.color.colorTransparent)
        }

        // The listener does not dismiss the dialog itself, so the callback must do that if it is
        // wanted.
        btnOk.setOnClickListener {
            okAction?.invoke(dialog)
        }

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        // Sets the width to the full screen and the gravity to bottom, and the self-assignment
        // writes the changed attributes back to the window.
        dialog.window?.apply {
            attributes.width = UIUtil.getScreenWidth(context)
            attributes.gravity = Gravity.BOTTOM
            attributes = attributes
        }

        return dialog
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnPositiveClick(action: (DialogInterface) -> Unit): OrderFormDetailDialog {
        this.okAction = action
        return this
    }
}

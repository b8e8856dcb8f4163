/*
 * Builds a bottom-anchored dialog from dialog_expense_detail that spans the full screen width and
 * three quarters of its height. The user can dismiss it with back or with a touch outside it.
 * newInstance only constructs the fragment, and the content and window layout are applied when
 * onCreateDialog runs. setOnPositiveClick stores a callback and returns the same dialog, so calls
 * can be chained.
 */
package com.brarimex.cargo.app.ui.inquiry.expense

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.brarimex.cargo.app.R
import com.brarimex.cargo.core.utilx.UIUtil

class InquiryExpenseDetailDialog : AppCompatDialogFragment() {

    companion object {
        fun newInstance(): InquiryExpenseDetailDialog {
            return InquiryExpenseDetailDialog()
        }

    }

    /**
     * Holds the callback given to setOnPositiveClick and stays null until that method is called.
     */
    private var okAction: ((dialog: DialogInterface) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_expense_detail, null, false)

        val dialog = AppCompatDialog(
            context, R.style.Theme_AppCompat_Bottom_Dialog
        ).apply {
            setContentView(contentView)
            window?.apply {
                // A transparent window background lets the inflated layout's own background show
                // instead of the theme's default.
                setBackgroundDrawableResource(R.color.colorTransparent)
            }
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }

        // Full width, three quarters of the screen height, anchored to the bottom
        dialog.window?.apply {
            attributes.width = UIUtil.getScreenWidth(context)
            // The multiplication comes before the integer division, so a 2400-pixel screen gives
            // 1800; writing 3 / 4 first would give 0.
            attributes.height = UIUtil.getScreenHeight(context) * 3 / 4
            attributes.gravity = Gravity.BOTTOM
            // Assigning attributes back to the window applies the changed width, height and
            // gravity, because editing the object alone does not update the window.
            attributes = attributes
        }

        return dialog
    }

    fun setOnPositiveClick(action: (dialog: DialogInterface) -> Unit): InquiryExpenseDetailDialog {
        okAction = action
        return this
    }

}

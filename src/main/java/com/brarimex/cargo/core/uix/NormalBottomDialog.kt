/*
 * The title and items travel in the arguments bundle. The dialog is built from them in
 * onCreateDialog. The click callbacks live only in fields, so after the fragment is recreated they
 * are null and clicks do nothing until they are set again.
 */
package com.brarimex.cargo.core.uix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.brarimex.cargo.core.R

/**
 * A bottom sheet of choices under a title, with a cancel button. As with [NormalMessageDialog], the
 * actions get the dialog and dismiss it themselves.
 */
class NormalBottomDialog : AppCompatDialogFragment() {

    companion object {
        private const val DIALOG_TITLE = "title"
        private const val DIALOG_ITEMS = "items"

        /**
         * Keeping the values in arguments, not fields, lets them survive fragment recreation.
         */
        fun newInstance(title: String, items: ArrayList<String>): NormalBottomDialog {
            val fragment = NormalBottomDialog()
            fragment.arguments = Bundle().apply {
                putString(DIALOG_TITLE, title)
                putStringArrayList(DIALOG_ITEMS, items)
            }
            return fragment
        }
    }

    private var positiveAction: ((dialog: DialogInterface) -> Unit)? = null
    private var itemAction: ((dialog: DialogInterface, position: Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_normal_bottom, null, false)
        val dialog = AppCompatDialog(context, R.style.Theme_AppCompat_Dialog)
        dialog.setContentView(root)
        // Pins the window to the bottom edge at full width, with height fitting the content.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        root.findViewById<TextView>(R.id.titleView).text = arguments?.getString(DIALOG_TITLE)
        val itemsLayout = root.findViewById<LinearLayout>(R.id.itemsLayout)
        // Rows get layout params from itemsLayout but are attached by addView. With no items list,
        // no rows are shown.
        arguments?.getStringArrayList(DIALOG_ITEMS)?.forEachIndexed { position, item ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.item_normal_bottom, itemsLayout, false) as TextView
            itemView.text = item
            // The index in the items list is passed, and read at click time, so a callback set
            // after showing still fires.
            itemView.setOnClickListener { itemAction?.invoke(dialog, position) }
            itemsLayout.addView(itemView)
        }
        // The cancel button runs the positive callback; nothing else happens if none is set.
        root.findViewById<TextView>(R.id.btnCancel).setOnClickListener { positiveAction?.invoke(dialog) }
        return dialog
    }

    /**
     * Returns this so the setters can be chained after newInstance.
     */
    fun setOnPositiveClick(action: (dialog: DialogInterface) -> Unit): NormalBottomDialog {
        positiveAction = action
        return this
    }

    fun setOnItemWitchClick(action: (dialog: DialogInterface, position: Int) -> Unit): NormalBottomDialog {
        itemAction = action
        return this
    }
}

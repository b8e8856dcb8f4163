/*
 * Shows a message dialog with an optional title and up to two buttons, built from a custom layout,
 * that neither the back key nor an outside touch closes. newInstance stores the title and message
 * in the fragment arguments. The chained setters add button texts and visibility to that same
 * bundle and keep click handlers in plain fields. onCreateDialog reads everything back when the
 * dialog is built, so setters called after that point do not change a dialog already shown. The
 * buttons never dismiss on their own: each handler receives the DialogInterface and must close it.
 */
package com.brarimex.cargo.core.uix

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.brarimex.cargo.core.R
import com.brarimex.cargo.core.utilx.Logger

class NormalMessageDialog : AppCompatDialogFragment() {


    companion object {
        private val DIALOG_TITLE = "title"
        private val DIALOG_MESSAGE = "message"
        private val DIALOG_OK_TEXT = "ok_text"
        private val DIALOG_CANCEL_TEXT = "cancel_text"
        private val DIALOG_OK_SHOW = "ok_show"
        private val DIALOG_CANCEL_SHOW = "cancel_show"
        /**
         * A null title hides the title view and a null message hides the message view.
         * isCancelable false stops the fragment from being dismissed by the back key.
         */
        fun newInstance(title: String? = null, message: String?): NormalMessageDialog {
            val fragment = NormalMessageDialog()
            val arg = Bundle()
            arg.putString(DIALOG_MESSAGE, message)
            arg.putString(DIALOG_TITLE, title)
            fragment.arguments = arg
            fragment.isCancelable = false
            return fragment
        }
    }

    /**
     * The handlers live only in memory and are not written to the arguments, so a recreated
     * fragment comes back without them.
     */
    private var okAction: ((dialog: DialogInterface) -> Unit)? = null
    private var cancelAction: ((dialog: DialogInterface) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored after recreation has lost its actions and could never be closed.
        if (savedInstanceState != null && okAction == null && cancelAction == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val title = arguments?.getString(DIALOG_TITLE)
        val message = arguments?.getString(DIALOG_MESSAGE)
        val okText = arguments?.getString(DIALOG_OK_TEXT)
        val cancelText = arguments?.getString(DIALOG_CANCEL_TEXT)
        // Each button shows unless a setter stored false, and `?: true` covers a fragment with no
        // arguments bundle.
        val isOkShow = arguments?.getBoolean(DIALOG_OK_SHOW, true) ?: true
        val isCancelShow = arguments?.getBoolean(DIALOG_CANCEL_SHOW, true) ?: true

        val inflater = LayoutInflater.from(requireContext())

        val root = inflater.inflate(R.layout.dialog_normal_message, null, false)
        val titleTextView = root.findViewById<TextView>(R.id.titleView)
        val messageTextView = root.findViewById<TextView>(R.id.text)
        val cancelButton = root.findViewById<TextView>(R.id.btnCancel)
        val okButton = root.findViewById<TextView>(R.id.btnOk)

        val dialog = AppCompatDialog(context, R.style.Theme_AppCompat_Dialog)

        dialog.setContentView(root)
        // The transparent window background lets only the inflated layout's own drawing show.
        dialog.window?.setBackgroundDrawableResource(R.color.colorTransparent)

        titleTextView.text = title
        messageTextView.text = message

        // Only null hides a view here, so an empty string still shows an empty title or message.
        titleTextView.visibility = if (title == null) View.GONE else View.VISIBLE
        cancelButton.visibility = if (isCancelShow) View.VISIBLE else View.GONE
        messageTextView.visibility = if (message == null) View.GONE else View.VISIBLE
        okButton.visibility = if (isOkShow) View.VISIBLE else View.GONE

        // A null text keeps the label the layout defines.
        if (okText != null) {
            okButton.text = okText
        }

        if (cancelText != null) {
            cancelButton.text = cancelText
        }

        // A click runs only the stored handler. With no handler set, the dialog stays open.
        okButton.setOnClickListener {
            okAction?.invoke(dialog)
            Logger.d("TAG", "对话框确认")
        }
        cancelButton.setOnClickListener {
            cancelAction?.invoke(dialog)
            Logger.d("TAG", "对话框取消")

        }

        // Together with isCancelable, these leave the two buttons as the only way to act on the
        // dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    /**
     * The setters write into the arguments. When arguments is null, because the fragment was not
     * made by newInstance, each setter does nothing.
     */
    fun setOkText(text: String?): NormalMessageDialog {
        arguments?.putString(DIALOG_OK_TEXT, text)
        return this
    }

    fun setOkShown(shown: Boolean = true): NormalMessageDialog {
        arguments?.putBoolean(DIALOG_OK_SHOW, shown)
        return this
    }

    fun setCancelText(text: String?): NormalMessageDialog {
        arguments?.putString(DIALOG_CANCEL_TEXT, text)
        return this
    }

    fun setCancelShown(shown: Boolean = true): NormalMessageDialog {
        arguments?.putBoolean(DIALOG_CANCEL_SHOW, shown)
        return this
    }


    /**
     * Calling this again replaces the earlier handler.
     */
    fun setOnPositiveClick(action: (dialog: DialogInterface) -> Unit): NormalMessageDialog {
        okAction = action
        return this
    }

    fun setOnNegativeClick(action: (dialog: DialogInterface) -> Unit): NormalMessageDialog {
        cancelAction = action
        return this
    }
}

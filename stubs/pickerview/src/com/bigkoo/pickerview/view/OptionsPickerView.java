// Small stand-in of Android-PickerView 4.x (com.bigkoo.pickerview) for running and testing this app
// here; it is not the library itself.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of options shown as a platform single-choice AlertDialog. Each item is labelled with
 * its toString(); the first item starts checked, and the listener hears the checked index when the
 * submit button is pressed. Cancelling or tapping outside calls nothing.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String submitText;
    private final String cancelText;
    private final int submitColor;
    private final int cancelColor;
    private final boolean outSideCancelable;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             String submitText, String cancelText, int submitColor, int cancelColor,
                             boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.outSideCancelable = outSideCancelable;
    }

    public void setPicker(List<T> optionsItems) {
        items = optionsItems == null ? new ArrayList<T>() : optionsItems;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        final int[] checked = {labels.length > 0 ? 0 : -1};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, checked[0], (d, which) -> checked[0] = which)
                .setPositiveButton(submitText != null ? submitText : context.getString(android.R.string.ok),
                        (d, which) -> {
                            if (checked[0] >= 0 && checked[0] < items.size()) {
                                listener.onOptionsSelect(checked[0], 0, 0, ((AlertDialog) d).getListView());
                            }
                        })
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), null)
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
        style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), submitColor);
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), cancelColor);
    }

    private static void style(Button button, int color) {
        if (button != null && color != 0) {
            button.setTextColor(color);
        }
    }
}

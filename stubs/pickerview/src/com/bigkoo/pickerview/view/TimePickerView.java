// Small stand-in of Android-PickerView 4.x (com.bigkoo.pickerview) for running and testing this app
// here; it is not the library itself.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Picks a moment with the platform dialogs: a DatePickerDialog when year, month or day is asked
 * for, then a 24-hour TimePickerDialog when hour or minute is asked for. The date dialog is bounded
 * by the range; the final value is clamped into it as well, since the time dialog has no bounds.
 * Seconds cannot be picked: they are 0 unless the seconds flag is set, in which case they keep the
 * starting value. The listener is called only when the last dialog is confirmed.
 */
public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private final String submitText;
    private final String cancelText;
    private final int submitColor;
    private final int cancelColor;
    private final boolean outSideCancelable;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type,
                          Calendar date, Calendar startDate, Calendar endDate,
                          String submitText, String cancelText, int submitColor, int cancelColor,
                          boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.submitColor = submitColor;
        this.cancelColor = cancelColor;
        this.outSideCancelable = outSideCancelable;
    }

    /** Shows the picker; the platform pickers are always dialogs, so the flag is not consulted. */
    public void show(boolean withDialog) {
        Calendar value = Calendar.getInstance();
        if (date != null) {
            value.setTimeInMillis(date.getTimeInMillis());
        }
        if (!type[5]) {
            value.set(Calendar.SECOND, 0);
        }
        value.set(Calendar.MILLISECOND, 0);
        clamp(value);
        boolean pickDate = type[0] || type[1] || type[2];
        boolean pickTime = type[3] || type[4];
        if (pickDate) {
            showDate(value, pickTime);
        } else if (pickTime) {
            showTime(value);
        } else {
            listener.onTimeSelect(value.getTime(), null);
        }
    }

    private void showDate(final Calendar value, final boolean thenTime) {
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            value.set(year, month, dayOfMonth);
            if (thenTime) {
                showTime(value);
            } else {
                deliver(value, view);
            }
        }, value.get(Calendar.YEAR), value.get(Calendar.MONTH), value.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        present(dialog);
    }

    private void showTime(final Calendar value) {
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            value.set(Calendar.HOUR_OF_DAY, hourOfDay);
            value.set(Calendar.MINUTE, minute);
            deliver(value, view);
        }, value.get(Calendar.HOUR_OF_DAY), value.get(Calendar.MINUTE), true);
        present(dialog);
    }

    private void deliver(Calendar value, View view) {
        clamp(value);
        listener.onTimeSelect(value.getTime(), view);
    }

    private void clamp(Calendar value) {
        if (startDate != null && value.before(startDate)) {
            value.setTimeInMillis(startDate.getTimeInMillis());
        } else if (endDate != null && value.after(endDate)) {
            value.setTimeInMillis(endDate.getTimeInMillis());
        }
    }

    private void present(AlertDialog dialog) {
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
        style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), submitText, submitColor);
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), cancelText, cancelColor);
    }

    private static void style(Button button, String text, int color) {
        if (button == null) {
            return;
        }
        if (text != null) {
            button.setText(text);
        }
        if (color != 0) {
            button.setTextColor(color);
        }
    }
}

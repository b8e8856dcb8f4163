// Small stand-in of Android-PickerView 4.x (com.bigkoo.pickerview) for running and testing this app
// here; it is not the library itself.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Receives the confirmed choice of an {@code OptionsPickerView}. This stand-in shows one level of
 * options only, so {@code options2} and {@code options3} are always 0.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

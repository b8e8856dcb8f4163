// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.utils;

import android.util.Log;

public final class BoxingLog {
    private static final String TAG = "boxing";

    private BoxingLog() {
    }

    public static void d(String log) {
        Log.d(TAG, log);
    }
}

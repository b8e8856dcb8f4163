// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class BoxingExecutor {
    private static final BoxingExecutor INSTANCE = new BoxingExecutor();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private BoxingExecutor() {
    }

    public static BoxingExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs {@code runnable} on the main thread, after the current call returns. */
    public void runUI(Runnable runnable) {
        uiHandler.post(runnable);
    }
}

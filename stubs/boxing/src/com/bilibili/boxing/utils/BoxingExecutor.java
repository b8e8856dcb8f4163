// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on a worker thread or posts it to the main thread. */
public final class BoxingExecutor {
    private static final BoxingExecutor INSTANCE = new BoxingExecutor();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private ExecutorService worker;

    private BoxingExecutor() {
    }

    public static BoxingExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs {@code runnable} on the main thread, after the current call returns. */
    public void runUI(Runnable runnable) {
        uiHandler.post(runnable);
    }

    /** Runs {@code runnable} on the worker thread, one task after another. */
    public synchronized void runWorker(Runnable runnable) {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
        worker.execute(runnable);
    }
}

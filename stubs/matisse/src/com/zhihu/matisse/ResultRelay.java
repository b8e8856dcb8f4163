// Small stand-in of Matisse 0.5.x (com.zhihu.matisse) for running and testing this app here; it is
// not the library itself.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Starts the picker or camera through the activity's ActivityResultRegistry, turns its answer into
 * an Intent carrying file paths, and hands that to the activity's own
 * {@code onActivityResult(requestCode, ...)}. A camera usually answers with no Intent at all,
 * which this way still reaches the caller.
 */
final class ResultRelay {
    interface Converter {
        /** The Intent the caller receives, or null when nothing was picked. */
        Intent convert(Context context, int resultCode, Intent data);
    }

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private ResultRelay() {
    }

    /** False when the activity has no ActivityResultRegistry; the caller then starts it directly. */
    static boolean start(Activity activity, Intent intent, int requestCode, Converter converter) {
        if (!(activity instanceof ComponentActivity)) {
            return false;
        }
        final ComponentActivity host = (ComponentActivity) activity;
        final AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(host.getActivityResultRegistry().register("matisse#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get().unregister();
                    Intent out = converter.convert(host, result.getResultCode(), result.getData());
                    int resultCode = out != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                    try {
                        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        onResult.setAccessible(true);
                        onResult.invoke(host, requestCode, resultCode, out);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }));
        try {
            launcher.get().launch(intent);
        } catch (ActivityNotFoundException e) {
            launcher.get().unregister();
            throw e;
        }
        return true;
    }
}

// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.model;

import android.content.ContentResolver;

import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.task.impl.ImageVideoTask;
import com.bilibili.boxing.utils.BoxingExecutor;

import java.util.Collections;

/** Holds the picker settings that media tasks read, and loads media with the app's ImageVideoTask. */
public class BoxingManager {
    private static final BoxingManager INSTANCE = new BoxingManager();

    private final BoxingConfig boxingConfig = new BoxingConfig();

    private BoxingManager() {
    }

    public static BoxingManager getInstance() {
        return INSTANCE;
    }

    public BoxingConfig getBoxingConfig() {
        return boxingConfig;
    }

    /**
     * Loads one page of media (of album {@code id}, or all when null) on a worker thread; the
     * callback hears on the main thread. A task that fails (e.g. a MediaStore that refuses the
     * task's query) posts an empty page.
     */
    public void loadMedia(final ContentResolver cr, final int page, final String id, final IMediaTaskCallback<BaseMedia> callback) {
        BoxingExecutor.getInstance().runWorker(() -> {
            try {
                new ImageVideoTask().load(cr, page, id, callback);
            } catch (RuntimeException e) {
                BoxingExecutor.getInstance().runUI(() -> callback.postMedia(Collections.<BaseMedia>emptyList(), 0));
            }
        });
    }
}

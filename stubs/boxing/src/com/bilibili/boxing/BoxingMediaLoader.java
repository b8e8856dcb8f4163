// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bilibili.boxing.loader.IBoxingCallback;
import com.bilibili.boxing.loader.IBoxingMediaLoader;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows media files in views. Hands on to the loader given to {@link #init}; without one, decodes
 * the file itself on a background thread (BitmapFactory with a power-of-two inSampleSize for the
 * target size, turned upright by its EXIF orientation) and sets the bitmap on the main thread.
 */
public final class BoxingMediaLoader {
    private static final BoxingMediaLoader INSTANCE = new BoxingMediaLoader();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Path each view waits for, so a late decode does not overwrite a newer request. */
    private final Map<ImageView, String> pending = new WeakHashMap<>();
    private ExecutorService decoder;
    private IBoxingMediaLoader loader;

    private BoxingMediaLoader() {
    }

    public static BoxingMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IBoxingMediaLoader loader) {
        this.loader = loader;
    }

    public void displayRaw(final ImageView img, final String absPath, final int width, final int height,
                           final IBoxingCallback callback) {
        if (loader != null) {
            loader.displayRaw(img, absPath, width, height, callback);
            return;
        }
        pending.put(img, absPath);
        decoder().execute(() -> {
            Bitmap bitmap = null;
            Throwable failure = null;
            try {
                bitmap = decode(absPath, width, height);
                if (bitmap == null) {
                    failure = new IOException("cannot decode " + absPath);
                }
            } catch (RuntimeException | OutOfMemoryError e) {
                failure = e;
            }
            final Bitmap result = bitmap;
            final Throwable error = failure;
            uiHandler.post(() -> {
                if (!absPath.equals(pending.get(img))) {
                    return;
                }
                pending.remove(img);
                if (result != null) {
                    img.setImageBitmap(result);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFail(error);
                }
            });
        });
    }

    private synchronized ExecutorService decoder() {
        if (decoder == null) {
            decoder = Executors.newSingleThreadExecutor();
        }
        return decoder;
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException ignored) {
            // No readable EXIF: keep the bitmap as decoded.
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

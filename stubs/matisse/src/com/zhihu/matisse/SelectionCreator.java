// Small stand-in of Matisse 0.5.x (com.zhihu.matisse) for running and testing this app here; it is
// not the library itself.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/**
 * Settings of one pick. {@link #forResult(int)} opens the system image picker
 * (ACTION_GET_CONTENT, falling back to ACTION_PICK), or with {@code capture(true)} the camera
 * (ACTION_IMAGE_CAPTURE). Settings that shape Matisse's own grid (countable, grid size,
 * orientation, thumbnail scale, engine, preview) have no counterpart there and are not consulted.
 */
public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> mimeTypes;
    private int maxSelectable = 1;
    private boolean capture;
    private CaptureStrategy captureStrategy;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /** More than 1 lets the system picker return several images. */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** When true, {@link #forResult(int)} opens the camera instead of the picker. */
    public SelectionCreator capture(boolean enable) {
        this.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public SelectionCreator showPreview(boolean showPreview) {
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        if (capture) {
            startCapture(activity, requestCode);
        } else {
            startPicker(activity, requestCode);
        }
    }

    private void startPicker(Activity activity, int requestCode) {
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types.length == 1 ? types[0] : "image/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        ResultRelay.Converter converter = (context, resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return null;
            }
            ArrayList<String> paths = Matisse.copyToCache(context, data);
            if (paths.isEmpty()) {
                return null;
            }
            while (paths.size() > Math.max(1, maxSelectable)) {
                paths.remove(paths.size() - 1);
            }
            return new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
        };
        try {
            start(activity, intent, requestCode, converter);
        } catch (ActivityNotFoundException e) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .setType("image/*");
            start(activity, pick, requestCode, converter);
        }
    }

    private void startCapture(Activity activity, int requestCode) {
        if (captureStrategy == null) {
            throw new IllegalStateException("capture(true) needs a captureStrategy");
        }
        final File file = createCaptureFile(activity);
        Uri uri = FileProvider.getUriForFile(activity, captureStrategy.authority, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final boolean scan = captureStrategy.isPublic;
        Matisse.setPendingCapturePath(file.getAbsolutePath());
        try {
            start(activity, intent, requestCode, (context, resultCode, data) -> {
                if (resultCode != Activity.RESULT_OK || file.length() == 0) {
                    file.delete();
                    return null;
                }
                if (scan) {
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                }
                ArrayList<String> paths = new ArrayList<>();
                paths.add(file.getAbsolutePath());
                return new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths);
            });
        } catch (ActivityNotFoundException e) {
            // No camera app: nothing opens and no result follows.
            file.delete();
            Matisse.setPendingCapturePath(null);
        }
    }

    private static void start(Activity activity, Intent intent, int requestCode, ResultRelay.Converter converter) {
        if (!ResultRelay.start(activity, intent, requestCode, converter)) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * An empty JPEG file under Pictures/{@code directory}: the shared Pictures when the strategy is
     * public and that can be written, else the app's own external Pictures.
     */
    private File createCaptureFile(Context context) {
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        String directory = captureStrategy.directory != null ? captureStrategy.directory : "";
        if (captureStrategy.isPublic && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = newFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directory), name);
            if (file != null) {
                return file;
            }
        }
        File file = newFile(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), directory), name);
        if (file == null) {
            throw new IllegalStateException("cannot create a capture file under Pictures/" + directory);
        }
        return file;
    }

    private static File newFile(File dir, String name) {
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, name);
            return file.exists() || file.createNewFile() ? file : null;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}

// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.BoxingExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Picks one image: {@code Boxing.of().start(activity, requestCode)} offers the system image picker
 * (ACTION_GET_CONTENT, image/*) and the camera in one chooser; the activity then gets
 * {@code onActivityResult(requestCode, RESULT_OK, data)}, read with {@link #getResult(Intent)}, or
 * RESULT_CANCELED when nothing was picked.
 */
public final class Boxing {
    /** Extra under which a picker's result Intent carries its {@code ArrayList<BaseMedia>}. */
    public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private interface Picked {
        void done(BaseMedia media);
    }

    private Boxing() {
    }

    public static Boxing of() {
        return new Boxing();
    }

    /** The picked media, or null when the Intent carries none. */
    @SuppressWarnings("deprecation")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : data.<BaseMedia>getParcelableArrayListExtra(EXTRA_SELECTED_MEDIA);
    }

    /**
     * The camera writes into cache/boxing through the app's BoxingFileProvider. A picked MediaStore
     * image (content://media/.../images/...) is looked up with BoxingManager's media task; any
     * other pick (or one not found there) is copied into cache/boxing. The activity must be a
     * ComponentActivity.
     */
    public void start(Activity activity, final int requestCode) {
        // Unlike the library's start, which works with any Activity, this stub needs a
        // ComponentActivity because it registers its result callback through that activity's
        // result registry; for any other Activity this cast throws ClassCastException before
        // anything is launched.
        final ComponentActivity host = (ComponentActivity) activity;
        final File capture = new File(new File(host.getCacheDir(), "boxing"), "IMG_" + System.currentTimeMillis() + ".jpg");
        capture.getParentFile().mkdirs();
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(host, authority(host), capture))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null)
                .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        final Picked picked = media -> deliver(host, requestCode, media);
        final AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(host.getActivityResultRegistry().register("boxing#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher.get().unregister();
                    Uri uri = result.getData() != null ? result.getData().getData() : null;
                    if (result.getResultCode() != Activity.RESULT_OK) {
                        capture.delete();
                        picked.done(null);
                    } else if (uri != null) {
                        capture.delete();
                        if (MediaStore.AUTHORITY.equals(uri.getAuthority()) && uri.getPathSegments().contains("images")) {
                            find(host, uri, 0, picked);
                        } else {
                            copy(host, uri, picked);
                        }
                    } else {
                        picked.done(capture.length() > 0 ? new ImageMedia.Builder(capture.getName(), capture.getAbsolutePath())
                                .setSize(String.valueOf(capture.length())).setMimeType("image/jpeg")
                                .setAddTime(System.currentTimeMillis() / 1000).build() : null);
                    }
                }));
        launcher.get().launch(chooser);
    }

    private static String authority(Context context) {
        try {
            return context.getPackageManager().getProviderInfo(
                    new ComponentName(context, "com.bilibili.boxing_impl.BoxingFileProvider"), 0).authority;
        } catch (PackageManager.NameNotFoundException e) {
            return context.getPackageName() + ".file.provider";
        }
    }

    /** Pages through the media until the one with the picked row id turns up. */
    private static void find(final Context context, final Uri uri, final int page, final Picked picked) {
        BoxingManager.getInstance().loadMedia(context.getContentResolver(), page, null, new IMediaTaskCallback<BaseMedia>() {
            @Override
            public void postMedia(List<BaseMedia> medias, int count) {
                for (BaseMedia media : medias) {
                    if (media instanceof ImageMedia && media.getId().equals(uri.getLastPathSegment())
                            && media.getPath() != null && new File(media.getPath()).canRead()) {
                        picked.done(media);
                        return;
                    }
                }
                if (medias.isEmpty()) {
                    copy(context, uri, picked);
                } else {
                    find(context, uri, page + 1, picked);
                }
            }

            @Override
            public boolean needFilter(String path) {
                return false;
            }
        });
    }

    private static void copy(final Context context, final Uri uri, final Picked picked) {
        BoxingExecutor.getInstance().runWorker(() -> {
            File file = new File(new File(context.getCacheDir(), "boxing"), "PICK_" + System.currentTimeMillis());
            BaseMedia media = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while (in != null && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                if (file.length() > 0) {
                    media = new ImageMedia.Builder(file.getName(), file.getAbsolutePath()).setSize(String.valueOf(file.length()))
                            .setMimeType(context.getContentResolver().getType(uri))
                            .setAddTime(System.currentTimeMillis() / 1000).build();
                }
            } catch (IOException | RuntimeException e) {
                file.delete();
            }
            final BaseMedia result = media;
            BoxingExecutor.getInstance().runUI(() -> picked.done(result));
        });
    }

    /** Hands the pick to the activity's own onActivityResult, as the picker screen would. */
    private static void deliver(Activity activity, int requestCode, BaseMedia media) {
        Intent data = null;
        if (media != null) {
            ArrayList<BaseMedia> medias = new ArrayList<>();
            medias.add(media);
            data = new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_MEDIA, medias);
        }
        try {
            Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onResult.setAccessible(true);
            onResult.invoke(activity, requestCode, media != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

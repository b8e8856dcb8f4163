// Small stand-in of Luban 1.1.x (top.zibin.luban) for running and testing this app here; it is not
// the library itself.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** {@code Luban.with(context).ignoreBy(kb).filter(p).get(path)} compresses one image file. */
public final class Luban {
    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private static final int MAX_SIDE = 1920;
        private static final int QUALITY = 75;

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Size in KB below which a file would be left alone. Accepted for the call chain; {@link
         * #get(String)}, the only way this stand-in compresses, does not consult it.
         */
        public Builder ignoreBy(int size) {
            return this;
        }

        /**
         * Per-path choice whether to compress (true) or not. Accepted for the call chain; {@link
         * #get(String)} does not consult it.
         */
        public Builder filter(CompressionPredicate predicate) {
            return this;
        }

        /**
         * Compresses {@code path} at once, whatever ignoreBy and the filter say: decodes it with a
         * power-of-two inSampleSize so the longer side is at most 1920 px, turns it upright by its
         * EXIF orientation, lays any transparency on white, and writes a JPEG (quality 75) into
         * cache/luban (beside the source when there is no context). Returns null when the file
         * cannot be decoded as an image.
         */
        public File get(String path) throws IOException {
            if (path == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            bitmap = upright(bitmap, path);
            if (bitmap.hasAlpha()) {
                Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(opaque);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                bitmap.recycle();
                bitmap = opaque;
            }
            File dir = context != null ? new File(context.getCacheDir(), "luban") : new File(path).getAbsoluteFile().getParentFile();
            if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("cannot encode " + path);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static Bitmap upright(Bitmap bitmap, String path) {
            int degrees;
            try {
                switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degrees = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degrees = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degrees = 270;
                        break;
                    default:
                        return bitmap;
                }
            } catch (IOException e) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        }
    }
}

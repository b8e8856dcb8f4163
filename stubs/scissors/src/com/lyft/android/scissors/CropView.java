// Small stand-in of scissors' CropView (com.lyft.android.scissors) for running and testing this app
// here; it is not the library itself.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image whole and crops the centred part of it with the viewport's
 * width-to-height ratio. The image cannot be moved or zoomed.
 */
public class CropView extends ImageView {
    private float viewportRatio = 1f;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Width over height of the part {@link #crop()} cuts out; must be above 0. */
    public void setViewportRatio(float viewportRatio) {
        this.viewportRatio = viewportRatio;
    }

    /** The largest centred part of the shown bitmap with the viewport's ratio, or null with no bitmap. */
    public Bitmap crop() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        int width = source.getWidth();
        int height = source.getHeight();
        if (width > height * viewportRatio) {
            width = Math.max(1, Math.round(height * viewportRatio));
        } else {
            height = Math.max(1, Math.round(width / viewportRatio));
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }
}

// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.loader;

import android.widget.ImageView;

/** An image loader the app may plug into {@code BoxingMediaLoader.init}. */
public interface IBoxingMediaLoader {
    /** Shows the file at {@code absPath} in {@code img}, scaled for a width x height target. */
    void displayRaw(ImageView img, String absPath, int width, int height, IBoxingCallback callback);
}

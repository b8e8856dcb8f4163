// Small stand-in of PhotoView (com.github.chrisbanes.photoview) for running and testing this app here;
// it is not the library itself.
package com.github.chrisbanes.photoview;

import android.view.View;

/** Told of a tap on the view, with its position in the view. */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}

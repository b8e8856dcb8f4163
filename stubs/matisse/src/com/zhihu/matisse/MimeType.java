// Small stand-in of Matisse 0.5.x (com.zhihu.matisse) for running and testing this app here; it is
// not the library itself.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

/** The image types the system picker is asked for. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}

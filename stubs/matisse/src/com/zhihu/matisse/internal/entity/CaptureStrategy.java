// Small stand-in of Matisse 0.5.x (com.zhihu.matisse) for running and testing this app here; it is
// not the library itself.
package com.zhihu.matisse.internal.entity;

/**
 * Where a camera capture is written: external Pictures/{@code directory}, the shared one when
 * {@code isPublic}, else the app's own; shared with the camera through the FileProvider of
 * {@code authority}.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}

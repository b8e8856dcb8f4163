// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.model.config;

/** Picker settings read by media tasks: paged loading on, GIFs off. */
public class BoxingConfig {
    private final boolean needPaging = true;
    private final boolean needGif = false;

    public boolean isNeedPaging() {
        return needPaging;
    }

    public boolean isNeedGif() {
        return needGif;
    }
}

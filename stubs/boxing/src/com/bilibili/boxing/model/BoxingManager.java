// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.model;

import com.bilibili.boxing.model.config.BoxingConfig;

/** Holds the picker settings that media tasks read. */
public class BoxingManager {
    private static final BoxingManager INSTANCE = new BoxingManager();

    private final BoxingConfig boxingConfig = new BoxingConfig();

    private BoxingManager() {
    }

    public static BoxingManager getInstance() {
        return INSTANCE;
    }

    public BoxingConfig getBoxingConfig() {
        return boxingConfig;
    }
}

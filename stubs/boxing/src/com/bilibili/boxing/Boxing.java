// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing;

import android.content.Intent;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/** Reads what a Boxing picker answered. */
public final class Boxing {
    /** Extra under which a picker's result Intent carries its {@code ArrayList<BaseMedia>}. */
    public static final String EXTRA_SELECTED_MEDIA = "com.bilibili.boxing.Boxing.selected_media";

    private Boxing() {
    }

    /** The picked media, or null when the Intent carries none. */
    @SuppressWarnings("deprecation")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        return data == null ? null : data.<BaseMedia>getParcelableArrayListExtra(EXTRA_SELECTED_MEDIA);
    }
}

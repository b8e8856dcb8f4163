// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.model.callback;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/** Receives one page of media from an {@code IMediaTask}. */
public interface IMediaTaskCallback<T extends BaseMedia> {
    /** One page of media and the total count across pages; called on the main thread. */
    void postMedia(List<T> medias, int count);

    /** True to leave the file at {@code path} out. */
    boolean needFilter(String path);
}

// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.model.task;

import android.content.ContentResolver;

import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.entity.BaseMedia;

/** Loads one page of media from the MediaStore, optionally of one album (bucket id). */
public interface IMediaTask<T extends BaseMedia> {
    void load(ContentResolver contentResolver, int page, String id, IMediaTaskCallback<T> callback);
}

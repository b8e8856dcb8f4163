/*
 * Loads one page of pictures, and videos when all media is asked for, from Android's MediaStore
 * and posts them to a callback on the UI thread. load first fills mThumbnailMap with image id to
 * mini-thumbnail path. It then reads up to 1000 videos when no bucket id is given, and passes them
 * to buildAlbumList. buildAlbumList counts the matching images, queries the requested page and
 * hands the cursor to addItem. addItem merges videos and images, skips filtered paths, posts the
 * list and total through postMedias, then clears the thumbnail map. The map is shared state filled
 * and emptied within one load, so its steps must stay in this order.
 */
package com.bilibili.boxing.model.task.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.callback.IMediaTaskCallback;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.model.entity.impl.VideoMedia;
import com.bilibili.boxing.model.task.IMediaTask;
import com.bilibili.boxing.utils.BoxingExecutor;
import com.bilibili.boxing.utils.BoxingLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ImageVideoTask implements IMediaTask<BaseMedia> {
    /**
     * Not referenced by any query here; the selections below are spelled out in full.
     */
    private static final String CONJUNCTION_SQL = "=? or";
    private static final String DESC = " desc";

    private static final String IMAGE_JPEG = "image/jpeg";
    private static final String IMAGE_PNG = "image/png";
    private static final String IMAGE_JPG = "image/jpg";
    private static final String IMAGE_GIF = "image/gif";

    /**
     * The four placeholders match SELECTION_ARGS_IMAGE_MIME_TYPE one by one; the three-placeholder
     * variant matches the array without gif.
     */
    private static final String SELECTION_IMAGE_MIME_TYPE = "mime_type=? or mime_type=? or mime_type=? or mime_type=?";
    private static final String SELECTION_IMAGE_MIME_TYPE_WITHOUT_GIF = "mime_type=? or mime_type=? or mime_type=?";

    /**
     * The first placeholder takes the bucket id, so callers put the id before the mime types in
     * the argument array.
     */
    private static final String SELECTION_ID_WITHOUT_GIF = "bucket_id=? and (mime_type=? or mime_type=? or mime_type=? )";

    private static final String SELECTION_ID = "bucket_id=? and (mime_type=? or mime_type=? or mime_type=? or mime_type=? )";

    private static final String[] SELECTION_ARGS_IMAGE_MIME_TYPE = {IMAGE_JPEG, IMAGE_PNG, IMAGE_JPG, IMAGE_GIF};
    private static final String[] SELECTION_ARGS_IMAGE_MIME_TYPE_WITHOUT_GIF = {IMAGE_JPEG, IMAGE_PNG, IMAGE_JPG};

    /**
     * Projection for the video query; loadVideos reads every one of these columns by name.
     */
    private static final String[] MEDIA_COL = new String[]{MediaStore.Video.Media.DATA,
            MediaStore.Video.Media._ID,
            MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.DURATION,
            MediaStore.Video.VideoColumns.DATE_ADDED,
            MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.WIDTH};

    /**
     * Filled by buildThumbnail at the start of each load and cleared by addItem at its end, so
     * lookups are valid only during one load.
     */
    private Map<String, String> mThumbnailMap = new ArrayMap<>();
    private BoxingConfig mPickerConfig;

    public ImageVideoTask() {
        // Config is read once per task; later changes to BoxingManager's config are not seen by
        // this instance.
        mPickerConfig = BoxingManager.getInstance().getBoxingConfig();
    }

    @Override
    public void load(final ContentResolver contentResolver, final int page, final String id, final IMediaTaskCallback<BaseMedia> callback) {
        buildThumbnail(contentResolver);
        List<BaseMedia> list = null;
        // Videos are only mixed in when listing all media; a bucket id restricts the result to
        // images of that bucket and leaves the video list null.
        if (TextUtils.isEmpty(id)) {
            list = loadVideos(contentResolver, page);
        }
        buildAlbumList(list, contentResolver, id, page, callback);
    }

    /**
     * get thumbnails of images
     *
     * @param contentResolver contentResolver
     */
    private void buildThumbnail(ContentResolver contentResolver) {
        queryThumbnails(contentResolver, new String[]{"image_id", MediaStore.Images.Thumbnails.DATA});
    }

    /**
     * query thumbnails
     *
     * @param contentResolver contentResolver
     * @param columns         columns
     */
    private void queryThumbnails(final ContentResolver contentResolver, String[] columns) {
        Cursor cursor = null;
        try {
            cursor = MediaStore.Images.Thumbnails.queryMiniThumbnails(contentResolver, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI
                    , MediaStore.Images.Thumbnails.MINI_KIND, columns);
            // moveToFirst returns false for an empty result, so the loop is skipped; the isLast
            // check stops the do-while after the final row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex("image_id"));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                    // A later row with the same image id overwrites the earlier path.
                    mThumbnailMap.put(id, path);
                } while (!cursor.isLast() && cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * get album list
     */
    private List<BaseMedia> buildAlbumList(List<BaseMedia> videoList, final ContentResolver contentResolver, String id, int page, IMediaTaskCallback<BaseMedia> callback) {
        List<BaseMedia> imageList = new ArrayList<>();
        Cursor cursor = null;
        String[] columns = getColumns();
        try {
            boolean allMedia = TextUtils.isEmpty(id);
            // With no config, paging defaults to on and gif to off.
            boolean needPaging = mPickerConfig == null || mPickerConfig.isNeedPaging();
            boolean needGif = mPickerConfig != null && mPickerConfig.isNeedGif();
            String selectionAllMediaType = needGif ? SELECTION_IMAGE_MIME_TYPE : SELECTION_IMAGE_MIME_TYPE_WITHOUT_GIF;
            String selectionIdMediaType = needGif ? SELECTION_ID : SELECTION_ID_WITHOUT_GIF;
            // The count uses the same mime-type and bucket filter as the page query but no LIMIT,
            // so it covers every matching image, not only this page.
            int totalCount = getTotalCount(contentResolver, id, columns, allMedia, needGif);
            String[] args = needGif ? SELECTION_ARGS_IMAGE_MIME_TYPE : SELECTION_ARGS_IMAGE_MIME_TYPE_WITHOUT_GIF;
            String orderBy = MediaStore.Images.ImageColumns.DATE_MODIFIED + DESC;
            if (needPaging) {
                // Appends SQL paging to the sort clause, for example page 2 gives "date_modified
                // desc LIMIT 2000 , 1000", meaning skip 2000 rows and take 1000.
                orderBy += " LIMIT " + page * 1000 + " , " + 1000;
            }
            cursor = query(contentResolver, id, columns, allMedia, needGif, selectionAllMediaType, args, orderBy, selectionIdMediaType);
            addItem(videoList, totalCount, imageList, cursor, callback);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageList;
    }

    private List<BaseMedia> loadVideos(final ContentResolver contentResolver, int page) {
        Cursor cursor = null;
        List<BaseMedia> videoList = new ArrayList<>();
        try {
            // Videos are always paged by 1000 regardless of the config's paging setting, so page 0
            // reads at most the 1000 most recently modified videos.
            String orderBy = MediaStore.Video.Media.DATE_MODIFIED + DESC + " LIMIT " + page * 1000 + " , " + 1000;
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MEDIA_COL, null, null, orderBy);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    String size = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    String dataTaken = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                    String duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    // Size, date taken and duration are kept as strings, while add time, width and
                    // height are read as numbers.
                    long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                    VideoMedia v = new VideoMedia.Builder(id, path)
                            .setWidth(width)
                            .setHeight(height)
                            .setAddTime(addTime)
                            .setTitle(title)
                            .setDuration(duration)
                            .setSize(size)
                            .setDataTaken(dataTaken)
                            .setMimeType(mimeType)
                            .build();
                    videoList.add(v);
                } while (!cursor.isLast() && cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoList;
    }

    /**
     * add ImageBean to folder
     *
     * @param videoList  videoList
     * @param totalCount totalCount
     * @param imageList  imageList
     * @param cursor     cursor
     */
    private void addItem(List<BaseMedia> videoList, int totalCount, List<BaseMedia> imageList, Cursor cursor, IMediaTaskCallback<BaseMedia> callback) {
        if (videoList != null) {
            // The reported total is all matching images plus the videos of this page only, for
            // example 2500 images and 40 videos give 2540.
            totalCount += videoList.size();
        }
        if (videoList != null) {
            // Videos go first in the list; images are appended after them in date-modified order
            // unless the sort below reorders everything.
            imageList.addAll(videoList);
        }
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Filtered paths are skipped before any other column is read; continue in a
                // do-while jumps to the loop condition, so the cursor still advances.
                if (callback.needFilter(imagePath)) {
                    BoxingLog.d("path:" + imagePath + " has been filter");
                    continue;
                }
                String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String size = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                int width = 0;
                int height = 0;
                // Width and height are only read on Jelly Bean and later, matching getColumns,
                // which leaves those columns out of the projection before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                }
                // The thumbnail path is null when the image id was not in the mini-thumbnail
                // query.
                ImageMedia imageBean = new ImageMedia.Builder(imageId, imagePath).setThumbnailPath(mThumbnailMap.get(imageId))
                        .setSize(size)
                        .setAddTime(addTime)
                        .setMimeType(mimeType)
                        .setHeight(height)
                        .setWidth(width)
                        .build();
                // contains relies on ImageMedia's equals to drop duplicates, and scans the whole
                // list for every row.
                if (!imageList.contains(imageBean)) {
                    imageList.add(imageBean);
                }
            } while (!cursor.isLast() && cursor.moveToNext());
            // Sorting by add time, newest first, only happens when this page holds more than 3
            // videos; with 3 or fewer the video-then-image order is kept.
            if (videoList != null && videoList.size() > 3) {
                Collections.sort(imageList, new Comparator<BaseMedia>() {
                    @Override
                    public int compare(BaseMedia lhs, BaseMedia rhs) {
                        // The difference of the two add times is cast to int, so rhs newer than
                        // lhs gives a positive value and moves rhs ahead.
                        return (int) (rhs.getAddTime() - lhs.getAddTime());
                    }
                });
            }
            postMedias(imageList, totalCount, callback);
        } else {
            // An empty or missing image cursor still posts the videos and the total, so the
            // callback is called on every path through addItem.
            postMedias(imageList, totalCount, callback);
        }
        // Emptying the map here means a later load must rebuild thumbnails before adding items.
        clear();
    }

    private void postMedias(final List<BaseMedia> imageList, final int totalCount, final IMediaTaskCallback<BaseMedia> callback) {
        // The list is handed over as is and read later on the UI thread, so it must not be changed
        // after posting.
        BoxingExecutor.getInstance().runUI(new Runnable() {
            @Override
            public void run() {
                callback.postMedia(imageList, totalCount);
            }
        });
    }

    private Cursor query(final ContentResolver contentResolver, String id, String[] columns, boolean allMedia, boolean needGif, String selectionAllMediaType, String[] args, String orderBy, String selectionIdMediaType) {
        Cursor cursor;
        if (allMedia) {
            // With all media, the selection only filters by mime type, and args lines up directly
            // with its placeholders.
            cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, selectionAllMediaType, args, orderBy);
        } else {
            if (needGif) {
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        selectionIdMediaType, new String[]{id, args[0], args[1], args[2], args[3]}, orderBy);
            } else {
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        selectionIdMediaType, new String[]{id, args[0], args[1], args[2]}, orderBy);
            }
        }
        return cursor;
    }

    private String[] getColumns() {
        String[] columns = {MediaStore.Images.Media._ID
                , MediaStore.Images.Media.DATA
                , MediaStore.Images.Media.SIZE
                , MediaStore.Images.Media.MIME_TYPE
                , MediaStore.Images.ImageColumns.WIDTH
                , MediaStore.Images.ImageColumns.HEIGHT
                , MediaStore.Images.ImageColumns.DATE_ADDED};
        // Before Jelly Bean the width and height columns are dropped from the projection, so
        // addItem must not read them on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            columns = new String[]{MediaStore.Images.Media._ID
                    , MediaStore.Images.Media.DATA
                    , MediaStore.Images.Media.SIZE
                    , MediaStore.Images.Media.MIME_TYPE
                    , MediaStore.Images.ImageColumns.DATE_ADDED};
        }
        return columns;
    }

    private int getTotalCount(final ContentResolver contentResolver, String id, String[] columns, boolean allMedia, boolean needGif) {
        Cursor countCursor = null;
        int totalCount = 0;
        try {
            if (allMedia) {
                // Runs a full query just to take its row count; the sort clause has no effect on
                // the count.
                countCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, needGif ? SELECTION_IMAGE_MIME_TYPE : SELECTION_IMAGE_MIME_TYPE_WITHOUT_GIF, needGif ? SELECTION_ARGS_IMAGE_MIME_TYPE : SELECTION_ARGS_IMAGE_MIME_TYPE_WITHOUT_GIF, MediaStore.Images.ImageColumns.DATE_MODIFIED + DESC);
            } else {
                if (needGif) {
                    countCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, SELECTION_ID, new String[]{id, IMAGE_JPEG, IMAGE_PNG, IMAGE_JPG, IMAGE_GIF}, MediaStore.Images.ImageColumns.DATE_MODIFIED + DESC);
                } else {
                    countCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, SELECTION_ID_WITHOUT_GIF, new String[]{id, IMAGE_JPEG, IMAGE_PNG, IMAGE_JPG}, MediaStore.Images.ImageColumns.DATE_MODIFIED + DESC);
                }
            }
            if (countCursor != null) {
                // A null cursor leaves the total at 0 instead of failing.
                totalCount = countCursor.getCount();
            }
        } finally {
            if (countCursor != null) {
                countCursor.close();
            }
        }
        return totalCount;
    }

    private void clear() {
        // Only the thumbnail map is reset; the picker config and any earlier results are left
        // alone.
        if (mThumbnailMap != null) {
            mThumbnailMap.clear();
        }
    }
}

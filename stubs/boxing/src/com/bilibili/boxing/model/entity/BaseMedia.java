// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A MediaStore item: its row id, file path, size, MIME type and the time it was added (seconds).
 * Two media are equal when they are of the same kind with the same id and path.
 */
public abstract class BaseMedia implements Parcelable {
    protected final String id;
    protected final String path;
    protected final String size;
    protected final String mimeType;
    protected final long addTime;

    protected BaseMedia(String id, String path, String size, String mimeType, long addTime) {
        this.id = id;
        this.path = path;
        this.size = size;
        this.mimeType = mimeType;
        this.addTime = addTime;
    }

    protected BaseMedia(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readLong());
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getAddTime() {
        return addTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(path);
        dest.writeString(size);
        dest.writeString(mimeType);
        dest.writeLong(addTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        BaseMedia other = (BaseMedia) o;
        return Objects.equals(id, other.id) && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, path);
    }
}

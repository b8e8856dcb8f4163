// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;

import com.bilibili.boxing.model.entity.BaseMedia;

/** A video with its title, duration (ms, as text), date taken and pixel size (0 when unknown). */
public class VideoMedia extends BaseMedia {
    private final String title;
    private final String duration;
    private final String dataTaken;
    private final int width;
    private final int height;

    private VideoMedia(Builder builder) {
        super(builder.id, builder.path, builder.size, builder.mimeType, builder.addTime);
        this.title = builder.title;
        this.duration = builder.duration;
        this.dataTaken = builder.dataTaken;
        this.width = builder.width;
        this.height = builder.height;
    }

    private VideoMedia(Parcel in) {
        super(in);
        this.title = in.readString();
        this.duration = in.readString();
        this.dataTaken = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(dataTaken);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<VideoMedia> CREATOR = new Creator<VideoMedia>() {
        @Override
        public VideoMedia createFromParcel(Parcel source) {
            return new VideoMedia(source);
        }

        @Override
        public VideoMedia[] newArray(int size) {
            return new VideoMedia[size];
        }
    };

    public static class Builder {
        private final String id;
        private final String path;
        private String title;
        private String duration;
        private String size;
        private String dataTaken;
        private String mimeType;
        private long addTime;
        private int width;
        private int height;

        public Builder(String id, String path) {
            this.id = id;
            this.path = path;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDuration(String duration) {
            this.duration = duration;
            return this;
        }

        public Builder setSize(String size) {
            this.size = size;
            return this;
        }

        public Builder setDataTaken(String dataTaken) {
            this.dataTaken = dataTaken;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setAddTime(long addTime) {
            this.addTime = addTime;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public VideoMedia build() {
            return new VideoMedia(this);
        }
    }
}

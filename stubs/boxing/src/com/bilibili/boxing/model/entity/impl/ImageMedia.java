// Small stand-in of Boxing (com.bilibili.boxing, in the modified form this app uses) for running and
// testing here; it is not the library itself.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;

import com.bilibili.boxing.model.entity.BaseMedia;

/** An image with its thumbnail path and pixel size (0 when unknown). */
public class ImageMedia extends BaseMedia {
    private final String thumbnailPath;
    private final int width;
    private final int height;

    private ImageMedia(Builder builder) {
        super(builder.id, builder.path, builder.size, builder.mimeType, builder.addTime);
        this.thumbnailPath = builder.thumbnailPath;
        this.width = builder.width;
        this.height = builder.height;
    }

    private ImageMedia(Parcel in) {
        super(in);
        this.thumbnailPath = in.readString();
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
        dest.writeString(thumbnailPath);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<ImageMedia> CREATOR = new Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel source) {
            return new ImageMedia(source);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };

    public static class Builder {
        private final String id;
        private final String path;
        private String thumbnailPath;
        private String size;
        private String mimeType;
        private long addTime;
        private int width;
        private int height;

        public Builder(String id, String path) {
            this.id = id;
            this.path = path;
        }

        public Builder setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
            return this;
        }

        public Builder setSize(String size) {
            this.size = size;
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

        public ImageMedia build() {
            return new ImageMedia(this);
        }
    }
}

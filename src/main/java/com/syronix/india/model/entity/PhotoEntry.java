package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * A local image picked from the gallery, the camera or the picture selector.
 */
public class PhotoEntry implements Parcelable {
    public int bucketId;
    /**
     * Media-store id; Integer.MAX_VALUE for a photo just taken with the camera.
     */
    public int imageId;
    public long dateTaken;
    public String path;
    public boolean isChecked;
    /**
     * The selector's own record of the image, given back to it to preselect the image.
     */
    public LocalMedia localMedia;

    public PhotoEntry() {
    }

    public PhotoEntry(int bucketId, int imageId, long dateTaken, String path) {
        this.bucketId = bucketId;
        this.imageId = imageId;
        this.dateTaken = dateTaken;
        this.path = path;
    }

    protected PhotoEntry(Parcel in) {
        bucketId = in.readInt();
        imageId = in.readInt();
        dateTaken = in.readLong();
        path = in.readString();
        isChecked = in.readByte() != 0;
        localMedia = in.readParcelable(LocalMedia.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bucketId);
        dest.writeInt(imageId);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeParcelable(localMedia, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotoEntry> CREATOR = new Creator<PhotoEntry>() {
        @Override
        public PhotoEntry createFromParcel(Parcel in) {
            return new PhotoEntry(in);
        }

        @Override
        public PhotoEntry[] newArray(int size) {
            return new PhotoEntry[size];
        }
    };

    public void toggle() {
        isChecked = !isChecked;
    }
}

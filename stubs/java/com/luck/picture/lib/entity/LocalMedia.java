// Stand-in for PictureSelector (com.luck.picture.lib): one picked item, see
// com.luck.picture.lib.PictureSelector.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private final String path;
    private final long duration;
    private final String pictureType;
    private int num;

    /**
     * @param duration    in milliseconds, 0 for images
     * @param mimeType    PictureMimeType.ofImage() or ofVideo(); not kept, pictureType tells them apart
     * @param pictureType the MIME type, e.g. "image/jpeg"
     */
    public LocalMedia(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.pictureType = pictureType;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        duration = in.readLong();
        pictureType = in.readString();
        num = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getPictureType() {
        return pictureType;
    }

    /** 1-based position in the selection. */
    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
        dest.writeString(pictureType);
        dest.writeInt(num);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}

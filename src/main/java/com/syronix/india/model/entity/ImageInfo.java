/*
 * One image of a post: its URL and pixel size, parcelled as the string and then the two ints. The
 * reading constructor must follow writeToParcel's field order exactly, or width and height would
 * come back swapped or shifted.
 */
package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
    public String image_url;
    public int width;
    public int height;

    /**
     * Takes width and height before the URL, unlike the parcel order.
     */
    public ImageInfo(int width, int height, String image_url) {
        this.width = width;
        this.height = height;
        this.image_url = image_url;
    }

    protected ImageInfo(Parcel in) {
        image_url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image_url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}

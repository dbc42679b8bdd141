/*
 * Holds a post's two image lists and passes them between components as a Parcelable; the Parcel
 * constructor reads big then small, the order writeToParcel writes them, and each element goes
 * through ImageInfo.CREATOR.
 */
package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The images of a post, full size (big) and thumbnails (small).
 */
public class ImageBean implements Parcelable {
    public List<ImageInfo> big;
    public List<ImageInfo> small;

    public ImageBean() {
    }

    protected ImageBean(Parcel in) {
        // A list written as null by writeTypedList reads back as null, so an absent list stays
        // absent after the round trip.
        big = in.createTypedArrayList(ImageInfo.CREATOR);
        small = in.createTypedArrayList(ImageInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(big);
        dest.writeTypedList(small);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}

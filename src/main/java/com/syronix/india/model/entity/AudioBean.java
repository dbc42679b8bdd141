package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The voice clip of a post. audio_url holds the local file path until the upload replaces it with
 * the uploaded key.
 */
public class AudioBean implements Parcelable {
    /**
     * Milliseconds.
     */
    public long duration;
    public String audio_url;

    public AudioBean(long duration, String path) {
        this.duration = duration;
        this.audio_url = path;
    }

    protected AudioBean(Parcel in) {
        duration = in.readLong();
        audio_url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        dest.writeString(audio_url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioBean> CREATOR = new Creator<AudioBean>() {
        @Override
        public AudioBean createFromParcel(Parcel in) {
            return new AudioBean(in);
        }

        @Override
        public AudioBean[] newArray(int size) {
            return new AudioBean[size];
        }
    };
}

/*
 * Describes a video that comes either from the local media store, built through the seven-argument
 * constructor while publishing, or from a post as Gson fills it with video_url and cover. Screens
 * pass it as a Parcelable: writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR rebuilds instances from the stream. toggle flips isChecked when the video is
 * picked or unpicked in a list.
 */
package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A video: a local file picked from the media store while publishing, or a post's uploaded video
 * (video_url, cover) as the server sends it.
 */
public class VideoBean implements Parcelable {
    public int bucketId;
    /**
     * Media-store id of the local file.
     */
    public int videoId;
    public long dateTaken;
    public String path;
    /**
     * Milliseconds.
     */
    public int duration;
    public long size;
    public String cover;
    /**
     * "WxH" of the local file.
     */
    public String resolution;
    public String video_url;
    public boolean isChecked;
    /**
     * True for a non-square local video, which is cropped before upload.
     */
    public boolean needCrop;
    public List<String> thumbnails;

    public VideoBean() {
    }

    /**
     * Sets only the media-store fields. resolution, video_url and thumbnails stay null and
     * needCrop stays false until they are set later.
     */
    public VideoBean(int bucketId, int videoId, long dateTaken, String path, int duration, long size,
                     String cover) {
        this.bucketId = bucketId;
        this.videoId = videoId;
        this.dateTaken = dateTaken;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.cover = cover;
    }

    /**
     * Reads fields in the order writeToParcel writes them, so both sides must change together.
     */
    protected VideoBean(Parcel in) {
        bucketId = in.readInt();
        videoId = in.readInt();
        dateTaken = in.readLong();
        path = in.readString();
        duration = in.readInt();
        size = in.readLong();
        cover = in.readString();
        resolution = in.readString();
        video_url = in.readString();
        isChecked = in.readByte() != 0;
        needCrop = in.readByte() != 0;
        // Pairs with writeStringList; a null list written there reads back as null.
        thumbnails = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bucketId);
        dest.writeInt(videoId);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        // duration is an int of milliseconds, so it holds at most about 24.8 days (2^31 ms).
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeString(cover);
        dest.writeString(resolution);
        dest.writeString(video_url);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (needCrop ? 1 : 0));
        dest.writeStringList(thumbnails);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    public void toggle() {
        isChecked = !isChecked;
    }
}

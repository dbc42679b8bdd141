/*
 * Holds one feed post, either as Gson fills it from the server or as screens pass it to each other
 * in a Parcel. The Parcel constructor and writeToParcel mirror each other field by field. They
 * nest UserInfo, ImageBean, VideoBean and AudioBean as parcelables, and CREATOR rebuilds instances
 * from that stream. getItemType picks the list layout from whether a video is set.
 */
package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A post in the feed: text with images (and optional audio), or a video. Also the body of the
 * publish call.
 */
public class MomentInfo implements Parcelable {
    public String moment_id;
    public String user_id;
    public String content;
    public UserInfo user;
    /**
     * 1 when the viewer liked it.
     */
    public int like_status;
    public int like_count;
    public int comment_count;
    /**
     * 1 free, 2 paid.
     */
    public int status;
    /**
     * Non-zero once the viewer paid for it.
     */
    public int pay;
    public long price;
    public long reward_money;
    public long create_time;
    /**
     * Used for paging: the target_time of the last item loaded is passed as the anchor when the
     * next page is requested.
     */
    public long target_time;
    public ImageBean images;
    public VideoBean video;
    public AudioBean audio;

    public MomentInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field on one
     * side without the other shifts every later read.
     */
    protected MomentInfo(Parcel in) {
        moment_id = in.readString();
        user_id = in.readString();
        content = in.readString();
        user = in.readParcelable(UserInfo.class.getClassLoader());
        like_status = in.readInt();
        like_count = in.readInt();
        comment_count = in.readInt();
        status = in.readInt();
        pay = in.readInt();
        price = in.readLong();
        reward_money = in.readLong();
        create_time = in.readLong();
        target_time = in.readLong();
        // Nested objects are written with writeParcelable, so a null images, video or audio is
        // written as null and read back as null.
        images = in.readParcelable(ImageBean.class.getClassLoader());
        video = in.readParcelable(VideoBean.class.getClassLoader());
        audio = in.readParcelable(AudioBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moment_id);
        dest.writeString(user_id);
        dest.writeString(content);
        dest.writeParcelable(user, flags);
        dest.writeInt(like_status);
        dest.writeInt(like_count);
        dest.writeInt(comment_count);
        dest.writeInt(status);
        dest.writeInt(pay);
        dest.writeLong(price);
        dest.writeLong(reward_money);
        dest.writeLong(create_time);
        dest.writeLong(target_time);
        dest.writeParcelable(images, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(audio, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MomentInfo> CREATOR = new Creator<MomentInfo>() {
        @Override
        public MomentInfo createFromParcel(Parcel in) {
            return new MomentInfo(in);
        }

        @Override
        public MomentInfo[] newArray(int size) {
            return new MomentInfo[size];
        }
    };

    /**
     * 1 for a video post, 0 for images (with or without audio).
     */
    public int getItemType() {
        // Only video is checked, so a post that carries both a video and images still counts as 1.
        return video != null ? 1 : 0;
    }
}

/*
 * Parcelable record of a user's call status, price and counters; writeToParcel and the Parcel
 * constructor handle the seven fields in the same order, live_status as an int and all others as
 * longs, so a new field must be added at the same position in both.
 */
package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Video-call state and statistics of a user.
 */
public class LiveInfo implements Parcelable {
    /**
     * 0 free, 2 not taking calls.
     */
    public int live_status;
    /**
     * Coins per minute of call.
     */
    public long fee_standard;
    public long lives;
    public long answers;
    public long refuses;
    public long durations;
    public long live_black_users;

    public LiveInfo() {
    }

    protected LiveInfo(Parcel in) {
        // Reads must match writeToParcel one for one: live_status is the only int, and swapping an
        // int read with a long read would misalign every later field.
        live_status = in.readInt();
        fee_standard = in.readLong();
        lives = in.readLong();
        answers = in.readLong();
        refuses = in.readLong();
        durations = in.readLong();
        live_black_users = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(live_status);
        dest.writeLong(fee_standard);
        dest.writeLong(lives);
        dest.writeLong(answers);
        dest.writeLong(refuses);
        dest.writeLong(durations);
        dest.writeLong(live_black_users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel to rebuild LiveInfo objects and arrays when they are passed in a Bundle or
     * Intent.
     */
    public static final Creator<LiveInfo> CREATOR = new Creator<LiveInfo>() {
        @Override
        public LiveInfo createFromParcel(Parcel in) {
            return new LiveInfo(in);
        }

        @Override
        public LiveInfo[] newArray(int size) {
            return new LiveInfo[size];
        }
    };
}

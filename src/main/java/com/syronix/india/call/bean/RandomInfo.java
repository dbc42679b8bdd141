/*
 * Parcelable carrier of a user id with balance, limit and duration, so it can be passed between
 * Android components via a Parcel.
 */
package com.syronix.india.call.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RandomInfo implements Parcelable {
	public String user_id;
	public long balance;
	public long limit;
	public long duration;

	public RandomInfo() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them (one string, then three longs);
	 * reordering either side scrambles the values.
	 */
	protected RandomInfo(Parcel in) {
		user_id = in.readString();
		balance = in.readLong();
		limit = in.readLong();
		duration = in.readLong();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user_id);
		dest.writeLong(balance);
		dest.writeLong(limit);
		dest.writeLong(duration);
	}

	public static final Creator<RandomInfo> CREATOR = new Creator<RandomInfo>() {
		@Override public RandomInfo createFromParcel(Parcel in) {
			return new RandomInfo(in);
		}

		@Override public RandomInfo[] newArray(int size) {
			return new RandomInfo[size];
		}
	};
}

/*
 * Parcelable wrapper around a single gender int, written and read through CREATOR.
 */
package com.syronix.india.call.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RandomSelection implements Parcelable {
	public int gender;
	public RandomSelection(){

	}
	/**
	 * Reads back the single int that writeToParcel writes; a field added to one side must be added
	 * to the other in the same position.
	 */
	protected RandomSelection(Parcel in) {
		gender = in.readInt();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(gender);
	}

	public static final Creator<RandomSelection> CREATOR = new Creator<RandomSelection>() {
		@Override public RandomSelection createFromParcel(Parcel in) {
			return new RandomSelection(in);
		}

		@Override public RandomSelection[] newArray(int size) {
			return new RandomSelection[size];
		}
	};
}

/*
 * Two lists of label strings that travel between components as a Parcelable, written and read in
 * the fixed order industry then character.
 */
package com.syronix.india.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Industry and character labels of a user; also the list of choices the server offers.
 */
public class Label implements Parcelable {
    public List<String> industry;
    public List<String> character;

    public Label() {
    }

    protected Label(Parcel in) {
        // createStringArrayList returns null for a list written as null, so a Label without one of
        // its lists keeps it null after parcelling.
        industry = in.createStringArrayList();
        character = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(industry);
        dest.writeStringList(character);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };
}

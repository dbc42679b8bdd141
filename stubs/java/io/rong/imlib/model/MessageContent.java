// Stand-in for the RongCloud IM SDK (io.rong.imlib.model.MessageContent): the body of a message.
// A subclass carries a MessageTag, encodes itself with encode() and has a constructor taking those
// bytes back, which the stand-in RongIMClient uses for received messages. The Parcelable methods
// have defaults here, as the stand-in never parcels messages.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

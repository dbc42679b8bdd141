package com.syronix.india.model.entity;

/**
 * A gift of the in-call menu or history; also sent to the peer as JSON. Ordered by price.
 */
public class GiftInfo implements Comparable<GiftInfo> {
    public String giftNo;
    /**
     * Image URL.
     */
    public String href;
    public long price;
    public int count;
    /**
     * True on the copy the local user sent.
     */
    public boolean isSender;
    public boolean isChecked;

    public void toggle() {
        isChecked = !isChecked;
    }

    @Override
    public int compareTo(GiftInfo other) {
        return price < other.price ? -1 : (price == other.price ? 0 : 1);
    }
}

package com.syronix.india.model.entity;

/**
 * A gift push shown as a bullet over the screen: who sent which gift.
 */
public class BulletInfo {
    public Attach attach;

    public static class Attach {
        public UserInfo desUser;
        public Gift gift;
    }

    public static class Gift {
        /**
         * Image URL of the gift.
         */
        public String hrefTip;
        public long price;
        /**
         * Name of the gift.
         */
        public String gift;
    }
}

/*
 * Wraps an array of entries pairing url_short with url_long, plus type and result.
 */
package com.syronix.india.social.bean;

/**
 * 新浪微博短连接转换
 */

public class WBUrlsInfo {
    public static class DATA {
        public String url_short;
        public String url_long;
        public int type;
        public boolean result;
    }

    public DATA[] urls;
}

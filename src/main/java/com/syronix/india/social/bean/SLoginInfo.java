/*
 * Holds a third-party login's profile fields, tokens and expires_in value.
 */
package com.syronix.india.social.bean;

/**
 * Third Login Info
 */

public class SLoginInfo {
    public int gender;
    public String avatar;
    public String nickname;
    public String openid;
    public String access_token;
    public long expires_in;
    public String refresh_token;
}

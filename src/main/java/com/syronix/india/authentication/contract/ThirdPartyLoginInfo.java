/*
 * Holds the account data from a third-party sign-in as one Serializable object, which is passed
 * whole to the partner login call. The class only exposes setters; nothing in it reads the fields
 * back, and the refresh token has no setter.
 */
package com.syronix.india.authentication.contract;

import java.io.Serializable;

public class ThirdPartyLoginInfo implements Serializable {
    //类型ID
    private String partnerTypeId;
    //第三方uid
    private String partnerUId;
    //第三方昵称
    private String nickName;
    //第三方头像地址
    private String portrait;
    //第三方用户凭证
    private String accessToken;
    //第三方用户凭证
    private String sessionKey;
    //openId
    private String openId;
    //第三方用户凭证过期时间
    private long expireTime;

    private String refreshToken;

    public void setPartnerUId(String partnerUId) {
        this.partnerUId = partnerUId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The expiry is kept as a raw long; this class does not fix its unit or its epoch.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPartnerTypeId(String partnerTypeId) {
        this.partnerTypeId = partnerTypeId;
    }
}

package com.syronix.india.model.entity;

/**
 * Body of a verification request: the user's photos and video.
 */
public class VerifyBean {
    public String user_id;
    public String nickname;
    public ImageBean images;
    public VideoBean video;
}

package com.syronix.india.model.entity;

/**
 * A rating left after a paid call; star_level is a number in text form.
 */
public class LiveEvaluateInfo {
    public String content;
    public String star_level;
    public UserInfo user_info;
    public long create_time;
    public long target_time;
}

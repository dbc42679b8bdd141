package com.syronix.india.model.entity;

/**
 * Body of a coin payment: pay_style 1 unlocks a paid post, 2 is a tip.
 */
public class PayInfo {
    public String content;
    public String des_user_id;
    public String user_id;
    public String moment_id;
    public int pay_style;
    public int pay_type;
    public long total_fee;
}

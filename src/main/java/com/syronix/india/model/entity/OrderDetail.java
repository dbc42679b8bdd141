package com.syronix.india.model.entity;

/**
 * One entry of the coin history; fee_reward is negative for spending.
 */
public class OrderDetail {
    public long publish_time;
    public long target_time;
    public long fee_reward;
    public String style_desc;
    public String trade_title;
    public int pay_style;
}

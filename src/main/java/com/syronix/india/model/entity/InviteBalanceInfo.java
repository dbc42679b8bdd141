/*
 * One invited user in InviteBalance: profile, times, and the reward and recharge shares earned.
 */
package com.syronix.india.model.entity;

public class InviteBalanceInfo {
    public String avatar;
    public String nickname;
    public int role_id;
    public long create_time;
    public long target_time;
    public long reward_sharing;
    public long recharge_sharing;
}

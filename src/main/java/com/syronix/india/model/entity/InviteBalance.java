package com.syronix.india.model.entity;

import java.util.List;

/**
 * Earnings from invited users: the total and one entry per invited user.
 */
public class InviteBalance {
    public long sharing_fee;
    public List<InviteBalanceInfo> invite_sharing_infos;
}

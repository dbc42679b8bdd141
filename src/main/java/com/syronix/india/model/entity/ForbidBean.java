package com.syronix.india.model.entity;

/**
 * Whether the user may publish now, with the texts to show.
 */
public class ForbidBean {
    public boolean forbid;
    public String forbid_msg;
    public String limit_msg;
    public String post_desc;
}

package com.syronix.india.model.entity;

/**
 * Body of the comment delete call.
 */
public class DelCommentBean {
    public String moment_id;
    public String comment_id;
    public String user_id;
}

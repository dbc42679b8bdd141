package com.syronix.india.model.entity;

/**
 * Body of the comment post call; des_user_id and des_nickname are "" for a top-level comment.
 */
public class SendCommentInfo {
    public String moment_id;
    public String user_id;
    public String content;
    public String des_user_id;
    public String des_nickname;
}

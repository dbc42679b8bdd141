package com.syronix.india.model.entity;

/**
 * A comment on a post; des_user_id and des_nickname name the user it replies to, if any.
 */
public class CommentInfo {
    public String comment_id;
    public String user_id;
    public String nickname;
    public String avatar;
    public int role_id;
    public String content;
    public String des_user_id;
    public String des_nickname;
    public long create_time;
}

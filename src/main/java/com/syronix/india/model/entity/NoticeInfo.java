package com.syronix.india.model.entity;

/**
 * A like, comment or trade notice received by push and kept in the local notice table.
 */
public class NoticeInfo {
    /**
     * Row id in the notice table; 0 until stored.
     */
    public long id;
    public String content;
    public String cover;
    public String senderNickName;
    public String senderUserId;
    public String senderAvatar;
    /**
     * NT003 comment, M_LIKE like, NT010 trade.
     */
    public String noticeType;
    public String momentId;
    public String tradeNoticeType;
    public String commentId;
    public String commentNoticeType;
    public long createTime;
    /**
     * Media type of the post: 2 = video.
     */
    public int type;
    public boolean isRead;
}

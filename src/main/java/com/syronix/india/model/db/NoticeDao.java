/*
 * Keeps push notices in the notice table of the shared DatabaseHelper, split by a user_id column
 * that may be null. insert writes one row and copies the new row id back into the NoticeInfo;
 * query rebuilds a user's notices newest first; save updates is_read by that id, so it only
 * affects notices that came from insert or query. One instance is created lazily and shared.
 */
package com.syronix.india.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syronix.india.model.entity.NoticeInfo;
import com.syronix.india.model.source.local.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The like, comment and trade notices received by push, per user.
 */
public class NoticeDao {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static NoticeDao instance;

    private final DatabaseHelper database;

    private NoticeDao(Context context) {
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * synchronized so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized NoticeDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeDao(context);
        }
        return instance;
    }

    /**
     * Stores the notice for the user (null when no user is known) and gives it its row id.
     */
    public void insert(NoticeInfo notice, String userId) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("content", notice.content);
        cv.put("cover", notice.cover);
        cv.put("sender_nickname", notice.senderNickName);
        cv.put("sender_user_id", notice.senderUserId);
        cv.put("sender_avatar", notice.senderAvatar);
        cv.put("notice_type", notice.noticeType);
        cv.put("moment_id", notice.momentId);
        cv.put("trade_notice_type", notice.tradeNoticeType);
        cv.put("comment_id", notice.commentId);
        cv.put("comment_notice_type", notice.commentNoticeType);
        cv.put("create_time", notice.createTime);
        cv.put("type", notice.type);
        cv.put("is_read", notice.isRead ? 1 : 0);
        // SQLiteDatabase.insert returns -1 on failure, so notice.id is then -1 and a later save
        // for that notice updates no row.
        notice.id = database.getWritableDatabase().insert(DatabaseHelper.TABLE_NOTICE, null, cv);
    }

    /**
     * The user's notices, newest first.
     */
    public List<NoticeInfo> query(String userId) {
        SQLiteDatabase db = database.getReadableDatabase();
        // SQL "= NULL" matches no row, so the null user needs its own IS NULL query; the other
        // branch binds userId as an argument. Ties on create_time fall back to _id, so of two
        // notices with the same time the later-inserted one comes first.
        Cursor cursor = userId == null
                ? db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_NOTICE
                + " WHERE user_id IS NULL ORDER BY create_time DESC, _id DESC", null)
                : db.rawQuery("SELECT * FROM " + DatabaseHelper.TABLE_NOTICE
                + " WHERE user_id=? ORDER BY create_time DESC, _id DESC", new String[]{userId});
        List<NoticeInfo> list = new ArrayList<>();
        try {
            // No matching rows gives an empty list, never null.
            while (cursor.moveToNext()) {
                NoticeInfo notice = new NoticeInfo();
                // getColumnIndex returns -1 for an unknown name, so these names must match the
                // table's columns exactly.
                notice.id = cursor.getLong(cursor.getColumnIndex("_id"));
                notice.content = cursor.getString(cursor.getColumnIndex("content"));
                notice.cover = cursor.getString(cursor.getColumnIndex("cover"));
                notice.senderNickName = cursor.getString(cursor.getColumnIndex("sender_nickname"));
                notice.senderUserId = cursor.getString(cursor.getColumnIndex("sender_user_id"));
                notice.senderAvatar = cursor.getString(cursor.getColumnIndex("sender_avatar"));
                notice.noticeType = cursor.getString(cursor.getColumnIndex("notice_type"));
                notice.momentId = cursor.getString(cursor.getColumnIndex("moment_id"));
                notice.tradeNoticeType = cursor.getString(cursor.getColumnIndex("trade_notice_type"));
                notice.commentId = cursor.getString(cursor.getColumnIndex("comment_id"));
                notice.commentNoticeType = cursor.getString(cursor.getColumnIndex("comment_notice_type"));
                notice.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
                notice.type = cursor.getInt(cursor.getColumnIndex("type"));
                // Any stored value other than 1 reads as unread.
                notice.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) == 1;
                list.add(notice);
            }
        } finally {
            // Closed even when reading a column throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Writes the read state of the given stored notices (read = true marks them as seen).
     */
    public void save(List<NoticeInfo> notices, boolean read) {
        // Null or empty input returns before any database access.
        if (notices == null || notices.isEmpty()) {
            return;
        }
        SQLiteDatabase db = database.getWritableDatabase();
        // One transaction for all rows: either every update is kept or none is.
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("is_read", read ? 1 : 0);
            for (NoticeInfo notice : notices) {
                // The objects are changed before the write, so if the transaction fails they
                // already show the new state while their rows do not.
                notice.isRead = read;
                db.update(DatabaseHelper.TABLE_NOTICE, cv, "_id=?", new String[]{String.valueOf(notice.id)});
            }
            // Without this mark, endTransaction rolls every update back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

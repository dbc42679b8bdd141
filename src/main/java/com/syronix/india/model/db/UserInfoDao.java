package com.syronix.india.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.source.local.DatabaseHelper;
import com.caishi.astraealib.util.JsonUtils;

/**
 * The accounts used on this device, each stored whole by user id.
 */
public class UserInfoDao {

    private static UserInfoDao instance;

    private final DatabaseHelper database;

    private UserInfoDao(Context context) {
        database = DatabaseHelper.getInstance(context);
    }

    public static synchronized UserInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoDao(context);
        }
        return instance;
    }

    /**
     * Never null: an unknown id, or a record that cannot be read, gives a blank user.
     */
    public UserInfo getUser(String uid) {
        UserInfo user = findUser(uid);
        if (user == null) {
            // a blank user under the asked id, so the session's ids are never null
            user = new UserInfo();
            user.user_id = uid == null ? "" : uid;
        }
        return user;
    }

    /**
     * The stored record, or null for an unknown id or a record that cannot be read.
     */
    private UserInfo findUser(String uid) {
        UserInfo user = null;
        if (uid != null) {
            Cursor cursor = database.getReadableDatabase().rawQuery(
                    "SELECT data FROM " + DatabaseHelper.TABLE_USER + " WHERE user_id=?", new String[]{uid});
            try {
                if (cursor.moveToFirst()) {
                    user = JsonUtils.fromJson(cursor.getString(0), UserInfo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return user;
    }

    /**
     * Adds or replaces the record; a user without id is not stored.
     */
    public void save(UserInfo user) {
        if (user == null || user.user_id == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("user_id", user.user_id);
        cv.put("data", JsonUtils.toJson(user));
        database.getWritableDatabase().replace(DatabaseHelper.TABLE_USER, null, cv);
    }

    /**
     * Does nothing for an account not stored yet.
     */
    public void updateCredential(String uid, String credential) {
        UserInfo user = findUser(uid);
        if (user != null) {
            user.credential = credential;
            save(user);
        }
    }

    /**
     * Does nothing for an account not stored yet.
     */
    public void updateRemark(String uid, String remark) {
        UserInfo user = findUser(uid);
        if (user != null) {
            user.remark = remark;
            save(user);
        }
    }
}

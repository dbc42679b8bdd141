/*
 * Stores the latest discovery users in the discovery_user_info table, grouped by page_id, as the
 * local UserDataSource. saveUsers first trims rows of the page to keep the table near LIMIT, then
 * writes the new list in one transaction with rising timestamps. loadUsers waits until
 * subscription and then reads through DiscoveryLoadAction, which returns the page newest first.
 * One process-wide instance is created on the first getInstance call, and it shares its
 * DatabaseHelper with DiscoveryLoadAction through the package-private database field.
 */
package com.syronix.india.model.source.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syronix.india.model.source.UserDataSource;
import com.syronix.india.model.entity.UserInfo;
import com.caishi.astraealib.util.JsonUtils;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Observable;

import java.util.List;

/**
 * 推荐用户列表缓存
 */
public class DiscoveryUserCache implements UserDataSource {

    /**
     * trimCache compares this cap with the row count of the whole table, not of one page.
     */
    private static final int LIMIT = 50;

    private static DiscoveryUserCache instance;

    /**
     * Package-private so DiscoveryLoadAction can open the same database.
     */
    final DatabaseHelper database;

    private DiscoveryUserCache(Context context) {
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * The context is used only when the first instance is built; later calls ignore it.
     */
    public static DiscoveryUserCache getInstance(Context context) {
        if (instance == null) {
            instance = new DiscoveryUserCache(context);
        }

        return instance;
    }

    @Override
    public void clear() {
        // Only the reference is dropped; the stored rows stay, and the next getInstance builds a
        // new object.
        instance = null;
    }


    @Override
    public void deleteByPage(int pageId) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.execSQL("DELETE FROM discovery_user_info WHERE page_id=" + pageId);
    }


    @Override
    public void saveUsers(List<UserInfo> data, int pageId) {
        // Trimming runs before the transaction and outside it, so its deletions stand even if the
        // inserts below roll back.
        trimCache(data.size(), pageId);

        SQLiteDatabase db = database.getWritableDatabase();
        try {
            db.beginTransaction();

            // Timestamps rise by one per row from the current millisecond while the loop walks the
            // list backwards, so the first item gets the highest value; readTime below uses the
            // clock instead.
            long timeLead = System.currentTimeMillis();
            for (int i = data.size() - 1; i >= 0; i--) {
                UserInfo info = data.get(i);

                ContentValues cv = new ContentValues();
                cv.put("credential", info.credential);
                cv.put("timestamp", timeLead++);
                cv.put("page_id", pageId);
                // When live is null these columns are not put, and the new row takes the table's
                // defaults for them.
                if (info.live != null) {
                    cv.put("live_black_users", info.live.live_black_users);
                    cv.put("fee_standard", info.live.fee_standard);
                    cv.put("live_status", info.live.live_status);
                    cv.put("lives", info.live.lives);
                    cv.put("durations", info.live.durations);
                    cv.put("answers", info.live.answers);
                    cv.put("refuses", info.live.refuses);
                }
                if (info.skills != null) {
                    cv.put("skills", JsonUtils.toJson(info.skills));
                }
                cv.put("last_login_time", info.last_login_time);
                cv.put("nickname", info.nickname);
                cv.put("target_time", info.target_time);
                cv.put("avatar", info.avatar);
                cv.put("rate", info.star);
                cv.put("cover", info.cover);
                cv.put("fans", info.fans);
                cv.put("area", info.area);
                cv.put("last_red_packet_time", info.last_red_packet_time);
                cv.put("follows", info.follows);
                cv.put("moments", info.moments);
                cv.put("banner", info.banner);
                cv.put("daemon_avatar", info.daemon_avatar);
                cv.put("daemon", info.daemon);
                cv.put("today_reward", info.today_reward);
                cv.put("total_reward", info.total_reward);
                cv.put("big_avatar", info.big_avatar);
                cv.put("total_login_count", info.total_login_count);
                cv.put("readTime", System.currentTimeMillis());
                cv.put("mobile", info.mobile);
                cv.put("gender", info.gender);
                cv.put("birthday", info.birthday);
                cv.put("role_id", info.role_id);
                cv.put("identified", info.identified);
                cv.put("identify_title", info.identify_title);
                cv.put("create_time", info.create_time);
                cv.put("user_id", info.user_id);
                cv.put("is_app_newuser",info.is_app_newuser?1:0);
                // Written even when permission is null; DiscoveryLoadAction skips empty text and
                // the literal text null when reading it back.
                cv.put("permission", JsonUtils.toJson(info.permission));
                // replace inserts the row, first removing any row that conflicts on a unique key
                // of the table.
                db.replace("discovery_user_info", null, cv);
            }
            // Any exception skips this call, so endTransaction rolls back every row of this save
            // together.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        } finally {
            db.endTransaction();
        }
    }

    // Removes rows of the page so that the cache stays within LIMIT after the new rows are added
    private void trimCache(int size, int page) {
        // COUNT(*) counts the rows of all pages.
        SQLiteDatabase db = database.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM discovery_user_info", null);
        // If the count query fails, count stays 0 and only the new list's size decides the
        // trimming.
        int count = 0;
        try {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Example: 48 stored rows and 10 new ones give 48 + 10 - 50 = 8 rows to delete from this
        // page; a result of 0 or less deletes nothing.
        count = count + size - LIMIT;

        if (count > 0) {
            String table = "discovery_user_info WHERE page_id=" + page;
            // The subquery has no ORDER BY, so SQLite's scan order picks which timestamps are
            // removed. If the page holds fewer rows than count, all of its rows go.
            String sql = "DELETE FROM " + table + " AND " +
                    "timestamp IN (SELECT timestamp FROM " + table + " LIMIT " + count + ")";
            try {
                // A failed delete is logged and reported, and saveUsers still goes on to insert.
                db.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public Observable<List<UserInfo>> loadUsers(boolean down, long anchor, int page, String extra) {
        // Only page is used; down, anchor and extra are ignored, and nothing is read until a
        // subscriber arrives.
        return Observable.create(DiscoveryLoadAction.create(this, page));
    }
}

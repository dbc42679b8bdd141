/*
 * Reads the cached discovery users of one page from SQLite and delivers them to an RxJava
 * subscriber as a single list. DiscoveryUserCache.loadUsers passes it to Observable.create, so the
 * query runs once for each subscription, on whichever thread subscribes, through the cache's
 * DatabaseHelper. Each row is copied column by column into a UserInfo with a new LiveInfo, and the
 * permission and skills columns are parsed from JSON with JsonUtils. Rows come back newest
 * timestamp first, which restores the list order that saveUsers wrote.
 */
package com.syronix.india.model.source.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.syronix.india.model.entity.AppointType;
import com.syronix.india.model.entity.LiveInfo;
import com.syronix.india.model.entity.UserInfo;
import com.caishi.astraealib.util.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Observable;
import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the raw OnSubscribe type, so call receives a plain Object and must cast it.
 */
final class DiscoveryLoadAction implements Observable.OnSubscribe {

    /**
     * Supplies the database helper that the cache itself writes through.
     */
    private final DiscoveryUserCache owner;

    private final int page;

    private DiscoveryLoadAction(DiscoveryUserCache owner, int page) {
        this.owner = owner;
        this.page = page;
    }

    /**
     * Returns the raw interface type so the result can go straight into Observable.create.
     */
    public static Observable.OnSubscribe create(DiscoveryUserCache owner, int page) {
        return new DiscoveryLoadAction(owner, page);
    }

    @Override
    public void call(Object o) {
        // The argument must be a Subscriber, or the cast throws before any query runs.
        Subscriber callback = (Subscriber) o;


        // The page is an int, so the concatenation only ever adds a number. Example of the order:
        // saveUsers given [A, B, C] at millisecond T stores C=T, B=T+1, A=T+2, so DESC returns A,
        // B, C.
        String sql = "SELECT * FROM discovery_user_info" +
                " WHERE page_id=" + page +
                " ORDER BY timestamp DESC";

        SQLiteDatabase db = owner.database.getReadableDatabase();
        // The query runs before the try, so a failure here skips the catch block and is not
        // reported to CrashReport.
        Cursor cursor = db.rawQuery(sql, null);

        // The whole page is built in memory before anything is emitted; with no rows the
        // subscriber still gets an empty list and then onCompleted.
        List<UserInfo> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                UserInfo info = new UserInfo();
                // live is always set, so readers of this list never see a null live even when the
                // live columns hold nothing.
                info.live = new LiveInfo();
                info.last_login_time = cursor.getLong(cursor.getColumnIndex("last_login_time"));
                info.role_id = cursor.getInt(cursor.getColumnIndex("role_id"));
                info.follows = cursor.getInt(cursor.getColumnIndex("follows"));
                info.fans = cursor.getInt(cursor.getColumnIndex("fans"));
                info.moments = cursor.getInt(cursor.getColumnIndex("moments"));
                info.identified = cursor.getInt(cursor.getColumnIndex("identified"));
                info.daemon = cursor.getInt(cursor.getColumnIndex("daemon"));
                info.live.live_status = cursor.getInt(cursor.getColumnIndex("live_status"));
                info.total_login_count = cursor.getLong(cursor.getColumnIndex("total_login_count"));
                info.last_red_packet_time = cursor.getLong(cursor.getColumnIndex("last_red_packet_time"));
                info.target_time = cursor.getLong(cursor.getColumnIndex("target_time"));
                info.create_time = cursor.getLong(cursor.getColumnIndex("create_time"));
                info.live.live_black_users = cursor.getLong(cursor.getColumnIndex("live_black_users"));
                info.live.lives = cursor.getLong(cursor.getColumnIndex("lives"));
                info.live.durations = cursor.getLong(cursor.getColumnIndex("durations"));
                info.live.answers = cursor.getLong(cursor.getColumnIndex("answers"));
                info.live.refuses = cursor.getLong(cursor.getColumnIndex("refuses"));
                info.live.fee_standard = cursor.getLong(cursor.getColumnIndex("fee_standard"));
                // saveUsers stores this flag as 1 or 0; any value other than 1 reads back as
                // false.
                info.is_app_newuser = cursor.getInt(cursor.getColumnIndex("is_app_newuser")) == 1;
                info.userType = cursor.getInt(cursor.getColumnIndex("userType"));

                info.gender = cursor.getInt(cursor.getColumnIndex("gender"));
                info.birthday = cursor.getLong(cursor.getColumnIndex("birthday"));
                info.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                info.area = cursor.getString(cursor.getColumnIndex("area"));
                // The rate column holds the star value, matching the put in saveUsers.
                info.star = cursor.getFloat(cursor.getColumnIndex("rate"));
                // Only nickname is turned from null into an empty string; the other text fields
                // can stay null.
                if (info.nickname == null) {
                    info.nickname = "";
                }

                info.credential = cursor.getString(cursor.getColumnIndex("credential"));
                info.identify_title = cursor.getString(cursor.getColumnIndex("identify_title"));
                info.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                info.big_avatar = cursor.getString(cursor.getColumnIndex("big_avatar"));
                info.daemon_avatar = cursor.getString(cursor.getColumnIndex("daemon_avatar"));
                info.today_reward = cursor.getLong(cursor.getColumnIndex("today_reward"));
                info.total_reward = cursor.getLong(cursor.getColumnIndex("total_reward"));
                info.cover = cursor.getString(cursor.getColumnIndex("cover"));
                info.banner = cursor.getString(cursor.getColumnIndex("banner"));
                info.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                info.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                String permission = cursor.getString(cursor.getColumnIndex("permission"));
                // Both empty text and the literal text null are skipped, leaving permission unset.
                if(!TextUtils.isEmpty(permission) && !permission.equals("null")){
                    info.permission = JsonUtils.fromJson(permission, int[].class);
                }
                String skills = cursor.getString(cursor.getColumnIndex("skills"));
                // The TypeToken carries the generic list type so the elements are parsed as
                // AppointType; a NULL or empty column leaves skills unset.
                if (!TextUtils.isEmpty(skills)) {
                    info.skills = JsonUtils.fromJson(skills, new TypeToken<ArrayList<AppointType>>() {
                    }.getType());
                }

                list.add(info);
            }

            // When callback.isUnsubscribed() is true, nothing is delivered, although all rows have already been
            // read.
            if (callback.isUnsubscribed()) {
                return;
            }

            // The list goes to onNext(...) before onCompleted() is called, and this order is kept.
            callback.onNext(list);
            // Nothing is sent after onCompleted.
            callback.onCompleted();
        } catch (Exception e) {
            // Any exception from the row loop, including a JSON parse failure, is reported first;
            // the partly built list is dropped and onError is sent only if the subscriber is still
            // there.
            CrashReport.postCatchedException(e);
            if (!callback.isUnsubscribed()) {
                callback.onError(e);
            }
        } finally {
            // This runs on every path after the query, including the early return for an
            // unsubscribed caller.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

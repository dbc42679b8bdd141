/*
 * Opens the app's single SQLite database through one shared helper and creates its three tables
 * the first time the database is created. getInstance keeps the application context, so the helper
 * never holds a screen that is passed in. Other classes find the tables through the public name
 * constants. Only onCreate defines the tables; onUpgrade leaves them unchanged.
 */
package com.syronix.india.model.source.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the cached discovery user lists, the stored accounts and the notices.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Name of the database file in app storage; a different name opens a new, empty database.
     */
    private static final String DB_NAME = "syronix.db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * this one is higher.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_USER = "user_info";

    public static final String TABLE_NOTICE = "notice_info";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // The application context keeps the helper from holding an activity or service that is
        // later destroyed.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    /**
     * synchronized, so two threads calling at once cannot each build a helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns as DiscoveryUserCache writes them. UNIQUE(user_id, page_id) makes its replace()
        // overwrite a user already cached for the page instead of adding a second row.
        db.execSQL("CREATE TABLE discovery_user_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "page_id INTEGER NOT NULL,"
                + "timestamp INTEGER DEFAULT 0,"
                + "readTime INTEGER DEFAULT 0,"
                + "userType INTEGER DEFAULT 0,"
                + "user_id TEXT,"
                + "credential TEXT,"
                + "nickname TEXT,"
                + "avatar TEXT,"
                + "big_avatar TEXT,"
                + "daemon_avatar TEXT,"
                + "cover TEXT,"
                + "banner TEXT,"
                + "mobile TEXT,"
                + "area TEXT,"
                + "identify_title TEXT,"
                + "permission TEXT,"
                + "skills TEXT,"
                + "rate REAL DEFAULT 0,"
                + "role_id INTEGER DEFAULT 0,"
                + "gender INTEGER DEFAULT 0,"
                + "follows INTEGER DEFAULT 0,"
                + "fans INTEGER DEFAULT 0,"
                + "moments INTEGER DEFAULT 0,"
                + "identified INTEGER DEFAULT 0,"
                + "daemon INTEGER DEFAULT 0,"
                + "is_app_newuser INTEGER DEFAULT 0,"
                + "birthday INTEGER DEFAULT 0,"
                + "last_login_time INTEGER DEFAULT 0,"
                + "total_login_count INTEGER DEFAULT 0,"
                + "last_red_packet_time INTEGER DEFAULT 0,"
                + "target_time INTEGER DEFAULT 0,"
                + "create_time INTEGER DEFAULT 0,"
                + "today_reward INTEGER DEFAULT 0,"
                + "total_reward INTEGER DEFAULT 0,"
                + "live_status INTEGER DEFAULT 0,"
                + "fee_standard INTEGER DEFAULT 0,"
                + "lives INTEGER DEFAULT 0,"
                + "durations INTEGER DEFAULT 0,"
                + "answers INTEGER DEFAULT 0,"
                + "refuses INTEGER DEFAULT 0,"
                + "live_black_users INTEGER DEFAULT 0,"
                + "UNIQUE(user_id, page_id))");
        // One row per account, the whole UserInfo as JSON.
        db.execSQL("CREATE TABLE " + TABLE_USER + " ("
                + "user_id TEXT PRIMARY KEY,"
                + "data TEXT)");
        // Each notice row carries a user_id, so one table holds the notices of every account on
        // the device. _id backs NoticeInfo.id, and because AUTOINCREMENT starts at 1, an id of 0
        // means a notice not yet stored. is_read holds isRead as 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE_NOTICE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id TEXT,"
                + "content TEXT,"
                + "cover TEXT,"
                + "sender_nickname TEXT,"
                + "sender_user_id TEXT,"
                + "sender_avatar TEXT,"
                + "notice_type TEXT,"
                + "moment_id TEXT,"
                + "trade_notice_type TEXT,"
                + "comment_id TEXT,"
                + "comment_notice_type TEXT,"
                + "create_time INTEGER DEFAULT 0,"
                + "type INTEGER DEFAULT 0,"
                + "is_read INTEGER DEFAULT 0)");
    }

    /**
     * Empty: raising DB_VERSION makes existing installs call this, and no table changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

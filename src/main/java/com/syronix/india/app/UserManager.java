/*
 * Keeps one process-wide UserSession and sends login, guest registration, profile sync and logout
 * through it. Most of UserManager's static methods first check the static sSession created by init
 * and do nothing until it exists; getUser, isGuest and isMobileGuest return fallbacks instead.
 * UserSession tracks loginState 0 (idle), 1 (loading) and 2 (logged in), keeps the current id and
 * credential in AuthState and AccountUtils, and holds in-flight Rx subscriptions in the requests
 * array by slot. ensureLogin registers a guest when the stored user has no credential and logs in
 * by credential otherwise; both report through pendingCallback, and the full-user paths end in
 * onSessionReady, which starts the IM, push and call services.
 */
package com.syronix.india.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.syronix.india.call.CallManager;
import com.syronix.india.common.GlobalState;
import com.syronix.india.im.ChatMessenger;
import com.syronix.india.model.db.UserInfoDao;
import com.syronix.india.model.entity.AliStsToken;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.model.event.UserInfoChangedEvent;
import com.syronix.india.model.event.RequireUserInfoEvent;
import com.syronix.india.net.LoginApi;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RequestTimeReporter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.AuthState;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.AccountUtils;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.FileCache;
import com.caishi.astraealib.util.JsonUtils;
import com.caishi.astraealib.util.NetworkUtils;
import com.caishi.astraealib.util.PrefsUtils;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.tencent.bugly.crashreport.CrashReport;

import rx.Subscription;

import java.util.HashMap;

public class UserManager {
    /**
     * Only one session exists per process; it keeps the application context, not an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static UserSession sSession = null;

    /**
     * NetworkUtils is set up before the session because the UserSession constructor registers a
     * network listener and ensureLogin asks NetworkUtils whether the device is connected. Later
     * calls keep the first session, but they run NetworkUtils.init and CallManager.init again.
     */
    public static void init(Context context) {
        NetworkUtils.init(context);
        if (sSession == null) {
            sSession = new UserSession(context);
        }
        CallManager.init(context);
    }

    public static UserInfo getUser() {
        UserInfo info = new UserInfo();
        // Before init, sSession is null, so this read throws; the exception is swallowed and the
        // new, empty UserInfo is returned.
        try {
            info = sSession.user;
        } catch (Exception e) {
        }
        return info;
    }

    public static void logout() {
        if (isInitialized()) {
            sSession.logout();
        }
    }

    /**
     * Goes through setUser, so sync is true and a guest's profile is fetched again, but the record
     * is not written to the database.
     */
    public static void updateUser(UserInfo userInfo) {
        if (isInitialized()) {
            sSession.setUser(userInfo, false);
        }
    }

    /**
     * Like updateUser, but a profile fetched again gets the given type as both its userType and
     * its login_type.
     */
    public static void updateUserType(UserInfo userInfo,int type) {
        if (isInitialized()) {
            sSession.setUserAndType(userInfo, false      ,type);
        }
    }

    /**
     * The refresh argument reaches applyUser as its sync flag, so it only decides whether a
     * guest's profile is fetched again. The database save stays off in this overload.
     */
    public static void updateUser(UserInfo userInfo, boolean refresh) {
        if (isInitialized()) {
            sSession.applyUser(userInfo, false, refresh);
        }
    }

    /**
     * Replaces the in-memory user and saves it to the database, without touching credentials or
     * loginState.
     */
    public static void saveUser(UserInfo userInfo) {
        if (isInitialized()) {
            sSession.replaceUser(userInfo);
        }
    }

    /**
     * With no session, both guest checks report true.
     */
    public static boolean isGuest() {
        return (sSession == null) || sSession.user.isGuest();
    }

    public static boolean isMobileGuest() {
        return (sSession == null) || sSession.user.isMobile2Guest();
    }

    /**
     * If init has not run, nothing happens and the callback is not invoked. An idle session, or
     * one that AuthState does not consider authorized, goes through a full ensureLogin; otherwise
     * the answer is true at once.
     */
    public static void checkLoginState(final ResultCallback<Boolean> callback) {
        if (isInitialized()) {
            if (sSession.loginState == 0 || !AuthState.isAuthorized()) // IDLE state
            {
                // Request login from remote
                sSession.ensureLogin(callback);
            } else {
                // Already initialized
                callback.onResult(true);
            }
        }
    }

    /**
     * Does not reset anything: it marks the session logged in and starts the IM, push and call
     * services through onSessionReady.
     */
    public static void clearSession() {
        if (isInitialized()) {
            sSession.onSessionReady();
        }
    }

    public static void initImService(Context context) {
        ChatMessenger.init(context.getApplicationContext());
    }

    /**
     * Runs only when GlobalState.cachedName is set. The name is sent as client_id, and coordinates
     * are added only when both are nonzero. The server's answer is ignored.
     */
    public static void registerPush(Context context) {
        if (!TextUtils.isEmpty(GlobalState.cachedName)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("client_id", GlobalState.cachedName);
            params.put("service_type", 0);
            if (GlobalState.latitude != 0.0 && GlobalState.longitude != 0.0) {
                    params.put("latitude", GlobalState.latitude);
                    params.put("longitude", GlobalState.longitude);
            }
            ServiceLocator.getUserApi().reportNotice(params).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                @Override
                public void onResponse(Messages.BOOL_OBJ e, int time) {

                }
            });
            try {
                Tag tag = new Tag();
                // The push tag is one of two fixed names, chosen by whether the current user's
                // role_id is above 0.
                tag.setName(getUser().role_id>0?"网红":"粉丝");
                PushManager.getInstance().setTag(context.getApplicationContext(), new Tag[]{tag}, "tag");
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    private static boolean isInitialized() {
        return sSession != null;
    }

    public static interface ResultCallback<T> {
        void onResult(T result);
    }

    /**
     * Note that isGuest, saveUser, clearSession, initImService and registerPush called inside this
     * class are UserManager's static methods, so they act on sSession, not necessarily on this
     * instance.
     */
    public static class UserSession {
        final Context appContext;
        final UserInfoDao repository;
        final NetworkUtils.OnStateChangedListener stateListener;
        final LoginApi apiService;

        // Active net requests
        final Subscription[] requests = new Subscription[5];
        /**
         * 0 is idle, 1 is loading and 2 is logged in. SessionStateListener and checkLoginState
         * read it to decide whether to log in again.
         */
        int loginState = 0;
        UserInfo user;
        /**
         * Called once with the outcome of the login started by ensureLogin, then cleared.
         */
        ResultCallback<Boolean> pendingCallback;

        /**
         * Set by logout when it switches back to a stored guest account; refreshUserInfo then tags
         * the fetched profile with userType 1005 instead of 1003.
         */
        private boolean upgraded;

        /**
         * The order matters: apiService must be assigned before the closing ensureLogin, because
         * both login paths call it.
         */
        UserSession(Context context) {
            appContext = context.getApplicationContext();
            stateListener = SessionStateListener.create(this);
            NetworkUtils.addListener(stateListener);

            repository = UserInfoDao.getInstance(context);

            // On first run the stored user id is cleared, so the lookup below falls back to
            // AuthState.defaultUserId.
            if (!AccountUtils.isInitialized(context)) {
                AccountUtils.setUserId(context, null);
                AccountUtils.setInitialized(context, true);
            }

            String uid = AccountUtils.getUserId(context, AuthState.defaultUserId);
            user = repository.getUser(uid);

            AuthState.userId = user.user_id;
            // An empty or null stored credential leaves AuthState.credential as it was.
            if (user.credential != null && user.credential.length() > 0) {
                AuthState.credential = user.credential;
            }
            apiService = ServiceLocator.getLoginApi();
            ensureLogin(null);
        }

        /**
         * On a non-null response, applyCredential runs while loginState is still 1, so it also
         * refreshes the STS token; on a null response the state drops back to 0 so that the
         * network listener can retry.
         */
        void loginByCredential() {
            requests[0] = apiService.fetchLoginCredential()
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new RequestTimeReporter<Messages.LOGIN_BOOL_STR>() {
                        @Override
                        public void onResponse(Messages.LOGIN_BOOL_STR o, int t) {
                            super.onResponse(o, t);
                            boolean ok = null != o;
                            if (ok) {
                                applyCredential(o.attached);
                            } else {
                                loginState = 0;
                            }
                            if (null != pendingCallback) {
                                pendingCallback.onResult(ok);
                                pendingCallback = null;
                            }
                        }
                    });
            // This is set after subscribe returns, so the response handler sees 1 only when it
            // runs later, on the scheduler from applySchedulers.
            loginState = 1; // Loading state
        }

        /**
         * On success the new account is marked as guest type 1002 with flag "checked" and stored
         * as the guest id, and AuthState takes its id and credential before syncUser asks the
         * server about it. loginState stays at 1 here unless syncUser reaches setUser.
         */
        public void registerGuest() {
            requests[0] = apiService.registerDevice()
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new RequestTimeReporter<Messages.LOGIN_USER_OBJ>() {
                        @Override
                        public void onResponse(Messages.LOGIN_USER_OBJ o, int t) {
                            super.onResponse(o, t);

                            requests[0] = null;
                            boolean ok = (null != o) && (null != o.data);
                            if (ok) {
                                UserInfo user = o.data;
                                user.userType = 1002;
                                user.flag = "checked";
                                AccountUtils.setGuestUserId(appContext, user.user_id);

                                AuthState.userId = user.user_id;
                                AuthState.credential = user.credential;

                                syncUser(user);
                            } else {
                                loginState = 0;
                            }
                            if (null != pendingCallback) {
                                pendingCallback.onResult(ok);
                                pendingCallback = null;
                            }
                            pendingCallback = null;
                        }
                    });
            loginState = 1; // Loading state
        }

        /**
         * Asks the server to check the account. A true result promotes it to userType 1005, stores
         * its id, saves it, starts the session and broadcasts the change; a false or missing
         * result keeps it as guest type 1002 and only saves it.
         */
        void syncUser(final UserInfo info) {
            ServiceLocator.getUserApi()
                    .checkUser(info)
                    .compose(RxUtils.applyBackgroundSchedulers())
                    .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                        @Override
                        public void onResponse(Messages.BOOL_OBJ e, int time) {
                            if (e != null) {
                                // String concatenation turns a null attached value into the text
                                // "null".
                                GlobalState.flagText = e.attached + "";
                            }
                            if (e != null && e.data != null && e.data.result != null) {
                                if (e.data.result) {
                                    info.userType = 1005;
                                    AccountUtils.setUserId(appContext, info.user_id);
                                    saveUser(info);
                                    clearSession();
                                    EventBus.get().post(new UserInfoChangedEvent(info, false));
                                    // setUser passes refresh as true, so the user is saved again
                                    // and, if still a guest, its profile is fetched again.
                                    setUser(info, true);
                                    PrefsUtils.putBoolean(appContext, "pref_user", "key_logout", true);
                                } else {
                                    info.userType = 1002;
                                    saveUser(info);
                                }
                            } else {
                                info.userType = 1002;
                                saveUser(info);
                            }
                        }
                    });
        }

        /**
         * When offline, the callback gets false at once and pendingCallback is left unchanged.
         * When online, the callback replaces any earlier pending one. Only a null credential leads
         * to guest registration; an empty string still goes to credential login.
         */
        void ensureLogin(ResultCallback<Boolean> tl) {
            if (NetworkUtils.isConnected()) {
                pendingCallback = tl;
                if (user.credential == null) {
                    registerGuest();
                } else {
                    loginByCredential();
                }
            } else if (null != tl) {
                tl.onResult(false);
            }
        }

        /**
         * The server report is sent without waiting for it, and the change event carries the
         * outgoing user. With no stored guest id, the default user is loaded and AuthState is set
         * directly; otherwise the guest is restored as type 1004 and upgraded is set. loginState
         * is not changed.
         */
        void logout() {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", user.user_id);
            ServiceLocator.getUserApi().reportLogout(params).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                @Override
                public void onResponse(Messages.BOOL_OBJ e, int time) {

                }
            });
            ChatMessenger.logout();
            com.umeng.analytics.MobclickAgent.onProfileSignOff();
            EventBus.get().post(new UserInfoChangedEvent(user, true));
            String next = AccountUtils.getGuestUserId(appContext);
            if (next == null) {
                String uid = AuthState.defaultUserId;
                user = repository.getUser(uid);
                AccountUtils.setUserId(appContext, uid);
                AuthState.userId = uid;
                AuthState.credential = user.credential;
            } else {
                user = repository.getUser(next);
                upgraded = true;
                user.userType = 1004;
                saveCredentials(user.user_id, user.credential);
            }
            PrefsUtils.putBoolean(appContext, "pref_user", "key_logout", true);
            CrashReport.setUserId(user.user_no);
            CallManager.logout();
        }

        /**
         * The STS token is refreshed only on the step from loading (1) to logged in. The
         * credential is stored only when it is non-empty and differs from AuthState's, e.g. the
         * same value returned again causes no database write.
         */
        void applyCredential(String credential) {
            if (loginState == 1) {
                refreshStsToken();
            }
            loginState = 2; // Logged in state
            if (null != credential && credential.length() > 0 && !TextUtils.equals(credential, AuthState.credential)) {
                AuthState.credential = credential;
                user.credential = credential;
                repository.updateCredential(user.user_id, credential);
            }
            // Guests, mobile guests and users flagged isFalseMobile are logged in but do not start
            // the IM, push and call services.
            if (!user.isGuest() && !user.isMobile2Guest() && !user.isFalseMobile())
                onSessionReady();
            CrashReport.setUserId(user.user_no);
        }

        /**
         * Uses the token cached in img_token.json until its expire_time, compared with
         * System.currentTimeMillis(), has passed. An unreadable or unparsable file leaves token
         * null, which forces a fetch.
         */
        private void refreshStsToken() {
            if (!isGuest()) {
                AliStsToken token = null;
                try {
                    String s = FileCache.read(appContext, "img_token.json");
                    token = JsonUtils.fromJson(s, AliStsToken.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (token == null || System.currentTimeMillis() >= token.expire_time) {
                    // Cancels any earlier token fetch so that only one writes the cache.
                    RxUtils.unsubscribe(requests[2]);

                    requests[2] = ServiceLocator.getUserApi()
                            .getAliToken()
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .map(AliTokenMapper.getInstance())
                            .subscribe(new ResponseCallback<AliStsToken>() {
                                @Override
                                public void onResponse(AliStsToken token, int time) {
                                    if (null != token) {
                                        FileCache.write(appContext, "img_token.json", JsonUtils.toJson(token));
                                    }
                                }
                            });
                }
            }
        }

        /**
         * sync is always true here; refresh decides whether the user is written to the database.
         */
        void setUser(UserInfo userInfo, boolean refresh) {
            applyUser(userInfo, refresh, true);
        }

        void setUserAndType(UserInfo userInfo, boolean refresh,int type) {
            applyUserWithType(userInfo, refresh, true, type);
        }

        /**
         * Makes the user current and logged in, copies its id and credential into AccountUtils and
         * AuthState, and for a guest with sync set fetches the full profile again.
         */
        void applyUser(UserInfo userInfo, boolean refresh, boolean sync) {
            user = userInfo;
            loginState = 2; // Logged in state
            saveCredentials(userInfo.user_id, userInfo.credential);
            if (userInfo.isGuest() && sync) {
                refreshUserInfo();
            }

            if (refresh) {
                repository.save(userInfo);
            }
            CrashReport.setUserId(userInfo.user_no);
        }

        void applyUserWithType(UserInfo userInfo, boolean refresh, boolean sync,int type) {
            user = userInfo;
            loginState = 2; // Logged in state
            saveCredentials(userInfo.user_id, userInfo.credential);
            if (userInfo.isGuest() && sync) {
                refreshUserInfoWithType(type);
            }

            if (refresh) {
                repository.save(userInfo);
            }
            CrashReport.setUserId(userInfo.user_no);
        }

        /**
         * A profile counts as complete only when it has a nickname. It then keeps the session's
         * current credential, because the fetched record is used in its place, gets userType 1005
         * or 1003 by upgraded, and is saved and broadcast. Otherwise RequireUserInfoEvent reports
         * 0 for a missing result or nickname, -1 with the server message for missing data, and -1
         * alone for a null response.
         */
        void refreshUserInfo() {
            // Cancels an earlier profile fetch so that a stale response cannot overwrite the user.
            RxUtils.unsubscribe(requests[1]);

            requests[1] = ServiceLocator.getUserApi()
                    .getUserInfo()
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                        @Override
                        public void onResponse(Messages.USER_OBJ e, int time) {
                            requests[1] = null;
                            if (null != e) {
                                if (null != e.data) {
                                    if (null != e.data.result && null != e.data.result.nickname) {
                                        if (upgraded)
                                            e.data.result.userType = 1005;
                                        else
                                            e.data.result.userType = 1003;
                                        e.data.result.credential = user.credential;
                                        repository.save(e.data.result);
                                        user = e.data.result;
                                        EventBus.get().post(new UserInfoChangedEvent(e.data.result, true));
                                    } else {
                                        EventBus.get().post(new RequireUserInfoEvent(0));
                                    }
                                } else {
                                    EventBus.get().post(new RequireUserInfoEvent(-1, e.message));
                                }
                            } else {
                                EventBus.get().post(new RequireUserInfoEvent(-1));
                            }
                        }
                    });
        }

        /**
         * Same flow as refreshUserInfo, except that the complete profile takes the given type as
         * both its userType and its login_type.
         */
        void refreshUserInfoWithType(int type) {
            RxUtils.unsubscribe(requests[1]);

            requests[1] = ServiceLocator.getUserApi()
                    .getUserInfo()
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                        @Override
                        public void onResponse(Messages.USER_OBJ e, int time) {
                            requests[1] = null;
                            if (null != e) {
                                if (null != e.data) {
                                    if (null != e.data.result && null != e.data.result.nickname) {
                                            e.data.result.userType = type;
                                            e.data.result.login_type = type;
                                        e.data.result.credential = user.credential;
                                        repository.save(e.data.result);
                                        user = e.data.result;
                                        EventBus.get().post(new UserInfoChangedEvent(e.data.result, true));
                                    } else {
                                        EventBus.get().post(new RequireUserInfoEvent(0));
                                    }
                                } else {
                                    EventBus.get().post(new RequireUserInfoEvent(-1, e.message));
                                }
                            } else {
                                EventBus.get().post(new RequireUserInfoEvent(-1));
                            }
                        }
                    });
        }

        void replaceUser(UserInfo userInfo) {
            user = userInfo;
            repository.save(userInfo);
        }

        /**
         * Also called through clearSession from syncUser. Analytics sign-in happens only for
         * userType above 1002, e.g. 1005 signs in and guest 1002 does not; LoginEvent(10009) is
         * posted in every case.
         */
        void onSessionReady() {
            loginState = 2;
            initImService(appContext);
            registerPush(appContext);
            CallManager.connectTunnel();
            if (user.userType > 1002) {
                com.umeng.analytics.MobclickAgent.onProfileSignIn(String.valueOf(user.userType), user.user_id);
            }
            EventBus.get().post(new LoginEvent(10009));
        }

        /**
         * Keeps the persisted user id and AuthState's id and credential in step.
         */
        void saveCredentials(String uid, String cred) {
            AccountUtils.setUserId(appContext, uid);
            AuthState.userId = uid;
            AuthState.credential = cred;
        }
    }
}

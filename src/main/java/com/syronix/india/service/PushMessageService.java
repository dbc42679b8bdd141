/*
 * Handles callbacks from the push SDK's GTIntentService. The client id is cached and, for a
 * non-guest user, registered. Transparent payloads are parsed as JSON and routed by noticeType.
 * Comment, like and trade notices become NoticeInfo records that saveAndNotify stores in
 * NoticeDao, publishes through GlobalState and announces on the EventBus with a raised unread
 * count. Live notices hang up a call or bring the app forward, follow notices raise the stored fan
 * count, and gift payloads are shown as a bullet overlay.
 */
package com.syronix.india.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syronix.india.app.AppLifecycleObserver;
import com.syronix.india.app.UserManager;
import com.syronix.india.common.GlobalState;
import com.syronix.india.call.CallActivity;
import com.syronix.india.call.CallManager;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.model.db.NoticeDao;
import com.syronix.india.model.entity.BulletInfo;
import com.syronix.india.model.entity.NoticeInfo;
import com.syronix.india.ui.feed.views.NoticeActivity;
import com.syronix.india.ui.splash.SplashActivity;
import com.syronix.india.ui.widgets.bullet.BulletOverlay;
import com.caishi.astraealib.util.AccountUtils;
import com.caishi.astraealib.util.JsonUtils;
import com.caishi.astraealib.util.Logger;
import com.caishi.astraealib.util.EventBus;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.live.hola.chat.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService extends GTIntentService {

    /**
     * Left empty; the service pid is not used in this class.
     */
    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        // The id is cached before any check, so GlobalState.cachedName holds it even when it is
        // empty or the user is a guest. Push registration happens only for a non-empty id and a
        // non-guest user.
        GlobalState.cachedName = s;
        if (!TextUtils.isEmpty(s) && !UserManager.isGuest()) {
            UserManager.registerPush(context);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        // The payload bytes are decoded with the platform default charset, and an empty result
        // skips all handling.
        String payloads = new String(gtTransmitMessage.getPayload());
        if (!TextUtils.isEmpty(payloads)) {
            Logger.debug("GTIntentService", payloads);
            try {
                JSONObject jsonObject = new JSONObject(payloads);
                String noticeType = jsonObject.optString("noticeType");
                // optString returns an empty string when noticeType is missing, so such messages
                // match no case and are dropped, as are unknown types.
                switch (noticeType) {
                    case "NT003":
                        //评论
                        handleCommentNotice(context, jsonObject);
                        break;
                    case "NT009":
                        //直播
                        handleLiveNotice(context, jsonObject);
                        break;
                    case "M_LIKE":
                        handleLikeNotice(context, jsonObject);
                        break;
                    case "NT010":
                        handleTradeNotice(context, jsonObject);
                        break;
                    case "U_FOLLOW":
                        incrementFollowCount(context);
                        break;
                    case "G_GIFT":
                        //飘屏消息
                        showBulletMessage(payloads);
                        break;

                }
            } catch (JSONException e) {
                // A malformed payload is only logged, and no handler runs for it.
                e.printStackTrace();
            }
        }

    }

    /**
     * The raw payload string, not the parsed JSONObject, goes to JsonUtils to build the BulletInfo
     * for the overlay.
     */
    private void showBulletMessage(String payloads) {
        BulletInfo bulletInfo = JsonUtils.fromJson(payloads, BulletInfo.class);
        BulletOverlay.show(bulletInfo);
    }

    /**
     * Reads the stored fan count for the current user, writes it back one higher, then posts
     * LoginEvent 10011. For example, a stored 7 becomes 8.
     */
    private void incrementFollowCount(Context context) {
        int fansCounter = AccountUtils.getFansCount(context, UserManager.getUser().user_id);
        AccountUtils.setFansCount(context, UserManager.getUser().user_id, ++fansCounter);
        EventBus.getInstance().post(new LoginEvent(10011));
    }

    /**
     * Builds a like notice. Only content comes from the top level; every other field is read from
     * the attach object, and noticeType is fixed to M_LIKE before saving.
     */
    private void handleLikeNotice(Context context, JSONObject jsonObject) {
        NoticeInfo notice = new NoticeInfo();
        JSONObject attach = jsonObject.optJSONObject("attach");
        notice.content = jsonObject.optString("content");
        notice.cover = attach.optString("cover");
        notice.senderNickName = attach.optString("nickname");
        notice.senderUserId = attach.optString("userId");
        notice.senderAvatar = attach.optString("avatar");
        notice.createTime = attach.optLong("createTime");
        notice.noticeType = "M_LIKE";
        notice.momentId = attach.optString("momentId");
        notice.type = attach.optInt("type");
        saveAndNotify(context, notice);
    }

    /**
     * Common ending for every stored notice. Any exception from the user lookup is caught, and the
     * notice is then inserted with a null user id.
     */
    private void saveAndNotify(Context context, NoticeInfo notice) {
        String userId = null;
        try {
            userId = UserManager.getUser().user_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        NoticeDao.getInstance(context.getApplicationContext()).insert(notice, userId);
        GlobalState.noticeInfo = notice;
        // The unread count is read, raised by one and written back, then read again into
        // GlobalState.counter. With 3 unread, both end at 4.
        AccountUtils.setUnreadNoticeCount(context, AccountUtils.getUnreadNoticeCount(context) + 1);
        GlobalState.counter = AccountUtils.getUnreadNoticeCount(context);
        // The event is posted last, after the database row, GlobalState.noticeInfo and the counter
        // are all updated.
        EventBus.getInstance().post(new LoginEvent(10004));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Logger.debug("GTIntentService", "gtCmdMessage:" + gtCmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Acts only when tradeNoticeType is TNT001; other trade types are ignored. It shows a system
     * notification that opens NoticeActivity with page_id 2, then stores the notice like the other
     * types.
     */
    private void handleTradeNotice(Context context, JSONObject jsonObject) {
        String tradeNoticeType = jsonObject.optString("tradeNoticeType");
        if (TextUtils.equals(tradeNoticeType, "TNT001")) {
            NoticeInfo notice = new NoticeInfo();
            // The attached object is optional here; without it, momentId and cover stay unset.
            JSONObject attached = jsonObject.optJSONObject("attached");
            if (attached != null) {
                notice.momentId = attached.optString("momentId");
                notice.cover = attached.optString("cover");
            }
            notice.createTime = jsonObject.optLong("createTime");
            notice.content = jsonObject.optString("content");
            notice.senderNickName = jsonObject.optString("title");
            notice.noticeType = "NT010";
            notice.tradeNoticeType = tradeNoticeType;
            JSONObject senderInfo = jsonObject.optJSONObject("senderInfo");
            notice.senderNickName = senderInfo.optString("nickName");
            notice.senderAvatar = senderInfo.optString("portrait");
            notice.senderUserId = senderInfo.optString("userId");
            Intent intent = new Intent(context, NoticeActivity.class);
            intent.putExtra("page_id", 2);
            // Request code 0 with FLAG_UPDATE_CURRENT means every trade notice reuses the same
            // PendingIntent, with its extras updated.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = new Notification.Builder(context)
                    .setContentTitle(notice.senderNickName)
                    .setContentText(notice.content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pIntent).build();
            // Assigning flags replaces whatever flags the builder set, leaving only auto-cancel,
            // so the notification goes away when tapped.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification id is always 0, so a newer trade notice replaces the one already
            // shown.
            notificationManager.notify(0, n);
            saveAndNotify(context, notice);
        }
    }


    /**
     * Builds a comment notice. The moment id is taken from messageId, cover and type from the
     * attached object, and the sender fields from the sender object's nickName, portrait and
     * userId.
     */
    private void handleCommentNotice(Context context, JSONObject jsonObject) {
        NoticeInfo notice = new NoticeInfo();
        notice.noticeType = "NT003";
        notice.content = jsonObject.optString("content");
        notice.momentId = jsonObject.optString("messageId");
        notice.commentId = jsonObject.optString("commentId");
        notice.createTime = jsonObject.optLong("createTime");
        JSONObject attached = jsonObject.optJSONObject("attached");
        notice.cover = attached.optString("cover");
        notice.type = attached.optInt("type");
        notice.commentNoticeType = jsonObject.optString("commentNoticeType");
        JSONObject sender = jsonObject.optJSONObject("sender");
        notice.senderNickName = sender.optString("nickName");
        notice.senderAvatar = sender.optString("portrait");
        notice.senderUserId = sender.optString("userId");
        saveAndNotify(context, notice);
    }


    /**
     * LNT001 passes the content string to CallManager.hangUpChannel. LNT002 brings the app forward
     * only when AppLifecycleObserver reports it not visible. Other live types do nothing.
     */
    private void handleLiveNotice(Context context, JSONObject jsonObject) {

        String liveNoticeType = jsonObject.optString("liveNoticeType");
        switch (liveNoticeType) {
            case "LNT001":
                CallManager.hangUpChannel(jsonObject.optString("content"));
                break;
            case "LNT002":
                if (!AppLifecycleObserver.getInstance().isVisible()) {
                    Activity activity = AppLifecycleObserver.getInstance().getCurrentActivity();
                    // If the current activity is a CallActivity and a call session exists, the
                    // call screen is reopened; otherwise the app starts through SplashActivity.
                    // For example, a backgrounded app showing a feed screen goes to
                    // SplashActivity.
                    Intent intent = new Intent(context, activity != null
                            && activity instanceof CallActivity
                            && CallManager.getSession() != null ? CallActivity.class : SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    // NEW_TASK is required to start an activity from a service context.
                    // REORDER_TO_FRONT brings an existing instance forward instead of stacking a
                    // new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The one-shot PendingIntent is sent at once, with the same intent as fill-in;
                    // a failed send is only logged.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
                    try {
                        pendingIntent.send(context, 0, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}

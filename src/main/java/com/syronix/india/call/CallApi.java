package com.syronix.india.call;

import com.syronix.india.call.bean.RandomSelection;
import com.syronix.india.model.entity.GiftInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The server side of a video call. Requests with a callback answer on the main thread; the
 * others are sent from the io scheduler and their answers dropped.
 */
public final class CallApi {

    private CallApi() {
    }

    /**
     * The body naming a call; the caller always comes first. channel is "" for a call still to
     * be set up. The map stays mutable for extra fields.
     */
    public static Map<String, Object> newParams(String channel, String callerUserId, String callerUserNo,
                                                String calledUserId, String calledUserNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("channelName", channel);
        params.put("callerUserId", callerUserId);
        params.put("callerUserNo", callerUserNo);
        params.put("calledUserId", calledUserId);
        params.put("calledUserNo", calledUserNo);
        return params;
    }

    /**
     * Sets up a call to the called user: channel name and both RTC keys.
     */
    public static Subscription requestCall(Map<String, Object> params, ResponseCallback<Messages.STR_OBJ> callback) {
        return ServiceLocator.getUserApi().requestCall(params)
                .compose(RxUtils.<Messages.STR_OBJ>applySchedulers())
                .subscribe(callback);
    }

    /**
     * Sets up a call to a user the server picks.
     */
    public static Subscription requestRandom(RandomSelection selection, ResponseCallback<Messages.STR_OBJ> callback) {
        return ServiceLocator.getUserApi().requestRandomCall(selection)
                .compose(RxUtils.<Messages.STR_OBJ>applySchedulers())
                .subscribe(callback);
    }

    /**
     * Starts charging: balances and the fee.
     */
    public static Subscription tellCallStart(Map<String, Object> params, ResponseCallback<Messages.STR_OBJ> callback) {
        return ServiceLocator.getUserApi().startCall(params)
                .compose(RxUtils.<Messages.STR_OBJ>applySchedulers())
                .subscribe(callback);
    }

    /**
     * Tells the server that the call is still going.
     */
    public static Subscription pollState(Map<String, Object> params) {
        return ServiceLocator.getUserApi().reportCallState(params)
                .subscribeOn(Schedulers.io())
                .subscribe(ignored());
    }

    public static void reportRejected(Map<String, Object> params) {
        ServiceLocator.getUserApi().rejectCall(params)
                .subscribeOn(Schedulers.io())
                .subscribe(ignored());
    }

    /**
     * notify goes into the body beside the params.
     */
    public static void reportHangUp(Map<String, Object> params, boolean notify) {
        params.put("notify", notify);
        ServiceLocator.getUserApi().hangUpCall(params)
                .subscribeOn(Schedulers.io())
                .subscribe(ignored());
    }

    public static Map<String, String> giftParams(String channel, String fromUserId, String toUserId, GiftInfo gift) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_name", channel);
        params.put("user_id", fromUserId);
        params.put("des_user_id", toUserId);
        params.put("giftNo", gift.giftNo);
        return params;
    }

    /**
     * Pays for a gift; data.result true when it went through.
     */
    public static Subscription sendGift(Map<String, String> params, ResponseCallback<Messages.BOOL_OBJ> callback) {
        return ServiceLocator.getUserApi().payGift(params)
                .compose(RxUtils.<Messages.BOOL_OBJ>applySchedulers())
                .subscribe(callback);
    }

    private static ResponseCallback<Messages.STR_OBJ> ignored() {
        return new ResponseCallback<Messages.STR_OBJ>() {
            @Override
            public void onResponse(Messages.STR_OBJ response, int errorCode) {
            }
        };
    }
}

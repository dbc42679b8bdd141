/*
 * Runs one call from invite to hang-up. It plays the ringtone and vibration, moves through
 * INITIAL, RINGING, CALLING, BILLING, REFUSED and CLOSED, talks to the peer through its
 * TunnelListener, and reports start, charges and hang-up to the server. Timers come from the
 * constructor (connect deadline), sendCallRequest (15-second wait notice) and acceptance
 * (30-second billing check); all sit in disposables, which hangUp clears. UI updates leave as
 * EventBus posts. Charges are recorded at most once per session through the billed flag.
 */
package com.syronix.india.call;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.syronix.india.call.bean.ChatInfo;
import com.syronix.india.call.bean.PeerInfo;
import com.syronix.india.call.tunnel.CallControl;
import com.syronix.india.call.tunnel.TunnelListener;
import com.syronix.india.im.ChatMessenger;
import com.syronix.india.model.entity.GiftInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.event.CallStatusInfo;
import com.syronix.india.util.Codec;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.JsonUtils;
import com.caishi.astraealib.util.Logger;
import com.live.hola.chat.R;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CallSession implements CallControl, CallSession2 {
    protected final Context appContext;
    protected final String channelName;
    protected final CallType callType;
    protected final PeerInfo remotePeer;
    protected final PeerInfo localPeer;
    /**
     * Holds every timer, network request and the balance ticker of the session; hangUp clears it,
     * which also stops polling.
     */
    protected final rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();
    /**
     * Read directly by the timer actions, which act only while it still holds a pre-answer state
     * or CALLING.
     */
    protected CallState state;
    /**
     * Starts as the listener that created the session; CallManager may swap it for a single tunnel
     * once one reports back.
     */
    protected TunnelListener listener;
    protected MediaPlayer player;
    protected Vibrator vibrator;
    /**
     * True only after sendCallRequest, so only on the caller side; it decides the ringtone,
     * vibration, charges and parameter order.
     */
    protected boolean outgoing;
    /**
     * Set when the peer ended, refused or timed out the call; feeds the callerEnd flag sent on
     * hang-up.
     */
    protected boolean remoteEnded;
    /**
     * Income rate; stays 0.7 until a billing reply supplies a non-zero standard value.
     */
    protected float rate = 0.7f;
    /**
     * Checked before every charge record so a session is charged at most once.
     */
    protected boolean billed;
    /**
     * Set when the server confirms billing; zero means billing never started, and hangUp then
     * skips the duration charge.
     */
    protected long startTime;

    public CallSession(Context context, TunnelListener listener, String channel, PeerInfo remotePeer, PeerInfo localPeer, CallType callType) {
        appContext = context.getApplicationContext();
        this.listener = listener;
        this.channelName = channel;
        this.remotePeer = remotePeer;
        this.localPeer = localPeer;
        this.state = CallState.INITIAL;
        this.callType = callType;
        // Connect deadline is 60 seconds for NORMAL calls and 20 for any other type;
        // ConnectTimeoutAction acts only if the call is still unanswered then.
        disposables.add(rx.Observable.timer(this.callType==CallType.NORMAL?60L:20L, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(ConnectTimeoutAction.of(this)));
        // Registered after all fields are set, since the listener is handed this session as its
        // control.
        listener.register(this, remotePeer.userId, channel);
    }

    public void setListener(TunnelListener listener) {
        this.listener = listener;
    }

    public boolean isBoundTo(TunnelListener listener) {
        return this.listener == listener;
    }

    public void sendCallRequest() {
        // The call type goes in the invite so the callee's CallManager builds a session of the
        // same type.
        localPeer.callType = callType.name();
        listener.sendInvite(JsonUtils.toJson(localPeer));
        outgoing = true;
        // After 15 seconds, MoreWaitAction posts the wait-more text if a NORMAL call is still
        // unanswered.
        disposables.add(rx.Observable.timer(15L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(MoreWaitAction.of(this)));
    }

    @Override
    public void onAccepted() {
        // Connects through the listener, silences alerts, then the 30-second timer checks that
        // billing began.
        listener.connect();
        state = CallState.CALLING;
        stopVibration();
        stopRingtone();
        scheduleCallTimeout();
    }

    @Override
    public void onRejected() {
        // Rejects on the tunnel, silences alerts and reports the rejection with caller-first
        // parameters.
        listener.reject();
        stopVibration();
        stopRingtone();
        CallApi.reportRejected(buildParams());
    }

    @Override
    public void hangUp(boolean notify) {
        // Pre-answer states cancel the invite only on the caller side and charge a NORMAL call
        // with code 1000. CALLING and BILLING fall straight through to close.
        switch (state) {
            case CLOSED:
                // Returns at once, so a second hangUp reports nothing and charges nothing.
                return;
            case INITIAL:
            case WAITING:
            case RINGING:
                if (outgoing) {
                    listener.cancel();
                    if(callType == CallType.NORMAL){
                        recordCharge(1000);
                    }
                }
                stopVibration();
                stopRingtone();
                break;
            case REFUSED:
                stopVibration();
                stopRingtone();
                break;
        }
        listener.close();
        state = CallState.CLOSED;
        // Clears timers, requests and the balance ticker so none fires after close.
        disposables.clear();

        Map<String, Object> params = buildParams();
        // True when the caller ended the call: either the caller hung up before the peer ended, or
        // the callee saw the peer end. For example, on the callee side with remoteEnded true it is
        // true.
        params.put("callerEnd", outgoing && !remoteEnded || !outgoing && remoteEnded);
        CallApi.reportHangUp(params, notify);
        // The duration charge applies to a caller whose billing started and who has not been
        // charged yet. NORMAL calls always qualify; other types qualify only with no free time or
        // after 60 seconds. For example, RANDOM with 30 free seconds is not charged at 45 s but is
        // charged at 75 s, with duration 75.
        if (outgoing && startTime > 0 && !billed && (
                callType == CallType.NORMAL ||
                        (localPeer.freeDuration <= 0
                        || System.currentTimeMillis() - startTime > 60000L)
        )) {
            // Whole seconds, rounded down: 95,400 ms gives 95.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            ChatMessenger.recordCharge(remotePeer.userId, 1002, duration);
            billed = true;
        }
    }

    @Override
    public void onRinging() {
        // Each of these first stops any earlier ringtone or vibration, so a repeat call restarts
        // them cleanly.
        startRingtone();
        startVibration();
        state = CallState.RINGING;
    }

    @Override
    public void startBilling() {
        // The server answers with eventType 102. A start of false, a missing result, a parse
        // failure or no reply each posts a message and FAILED.
        disposables.add(CallApi.tellCallStart(buildParams(), new ResponseCallback<Messages.STR_OBJ>() {
            @Override
            public void onResponse(Messages.STR_OBJ response, int errorCode) {
                if (response != null && response.data != null && !TextUtils.isEmpty(response.data.result)) {
                    String content = Codec.decode(response.data.result);
                    try {
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.debug(getClass(), "tellCallStart : " + content);
                        }
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.optInt("eventType") == 102) {
                            JSONObject result = jsonObject.optJSONObject("result");
                            if (result != null) {
                                if (!result.optBoolean("start")) {
                                    EventBus.getDefault().post(response.message);
                                    EventBus.getDefault().post(CallEvent.FAILED);
                                    if (Logger.isLoggable(Log.DEBUG)) {
                                        Logger.debug(getClass(), "tellCallStart response: start value is false");
                                    }
                                } else {
                                    // Marks billing as started for the hang-up charge, using the
                                    // phone clock at reply time.
                                    startTime = System.currentTimeMillis();
                                    long balance = result.optLong("balance");
                                    long deal = result.optLong("deal");
                                    long calledBalance = result.optLong("calledBalance");
                                    // getDouble throws when standard is missing, which reaches the
                                    // catch and fails the call; a value of 0 keeps the current
                                    // rate.
                                    double temp = result.getDouble("standard");
                                    if (temp !=0) {
                                        rate = (float) temp;
                                    }
                                    EventBus.getDefault().post(new CallStatusInfo(balance, calledBalance, deal));
                                    if (Logger.isLoggable(Log.DEBUG)) {
                                        Logger.debug(getClass(), "start balance: " + balance);
                                        Logger.debug(getClass(), "start calledBalance: " + calledBalance);
                                        Logger.debug(getClass(), "init deal: " + deal);
                                    }
                                    // Polling starts only after a confirmed start.
                                    startBalanceTicker();
                                }
                            } else {
                                EventBus.getDefault().post(response.message);
                                EventBus.getDefault().post(CallEvent.FAILED);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(response.message);
                        EventBus.getDefault().post(CallEvent.FAILED);
                    }
                }else {
                    EventBus.getDefault().post(appContext.getString(R.string.network_error_msg));
                    EventBus.getDefault().post(CallEvent.FAILED);
                }
            }
        }));
        // Set at once, before any reply, so the 30-second CallErrorAction check sees BILLING and
        // posts nothing.
        state = CallState.BILLING;
    }

    public void kickOut() {
        // Only the callee tells the peer; both sides post KICKOUT locally.
        if (!outgoing) sendChat(1, CallEvent.KICKOUT.name());
        EventBus.getDefault().post(CallEvent.KICKOUT);
    }

    @Override
    public void sendGift(final GiftInfo giftInfo) {
        // Blocks the calling thread for half a second before the request.
        try{Thread.sleep(500);}catch (Exception ignore){}
        disposables.add(CallApi.sendGift(CallApi.giftParams(channelName, localPeer.userId, remotePeer.userId, giftInfo), new ResponseCallback<Messages.BOOL_OBJ>() {
            @Override
            public void onResponse(Messages.BOOL_OBJ response, int errorCode) {
                if (response != null) {
                    if (response.data != null && response.data.result != null && response.data.result) {
                        // Once the server accepts the gift, it goes to the peer as a type-2 chat
                        // and is posted locally marked as sent by this side.
                        sendChat(2, JsonUtils.toJson(giftInfo));
                        giftInfo.isSender = true;
                        EventBus.getDefault().post(giftInfo);
                    } else {
                        EventBus.getDefault().post(response.message);
                    }
                }else {
                    EventBus.getDefault().post(appContext.getString(R.string.network_error_msg));
                }
            }
        }));
    }

    @Override
    public void setLocalVideoEnabled(boolean videoOn) {
        // Video on or off travels to the peer as a type-1 control event.
        sendChat(1, videoOn ? CallEvent.VIDEOON.name() : CallEvent.VIDEOFF.name());
    }

    public CallState getState() {
        return state;
    }

    @Override
    public PeerInfo getPeerInfo() {
        return remotePeer;
    }

    @Override
    public boolean isCaller() {
        return outgoing;
    }

    @Override
    public String getSecret() {
        return remotePeer.secret;
    }

    @Override
    public String getChannel() {
        return channelName;
    }

    /**
     * The RTC channel names the call.
     */
    @Override
    public String getCallId() {
        return channelName;
    }

    /**
     * With false, the call screen has gone: a call still open is hung up with notify false.
     */
    @Override
    public void setInCall(boolean inCall) {
        if (!inCall) {
            hangUp(false);
        }
    }

    @Override
    public float getIncomeRate() {
        return rate;
    }

    @Override
    public CallType getCallType() {
        // A null type reads as NORMAL.
        return callType == null ? CallType.NORMAL : callType;
    }

    @Override
    public long getFreeTimeLeft() {
        // The caller's free time is used on both sides: the local peer on the caller side, and the
        // remote peer's copy from the invite on the callee side.
        return outgoing ? localPeer.freeDuration : remotePeer.freeDuration;
    }

    @Override
    public void accept() {
        // Unlike onAccepted, this neither calls listener.connect nor stops vibration; it posts
        // ACCEPT locally and starts the billing check.
        state = CallState.CALLING;
        EventBus.getDefault().post(CallEvent.ACCEPT);
        stopRingtone();
        scheduleCallTimeout();
    }

    @Override
    public void refuse() {
        // Only a ringing call moves to REFUSED, posting REFUSE and charging a NORMAL call with
        // code 1001; remoteEnded is set in any state.
        if (state == CallState.RINGING) {
            state = CallState.REFUSED;
            EventBus.getDefault().post(CallEvent.REFUSE);
            if(callType == CallType.NORMAL){
                recordCharge(1001);
            }
        }
        remoteEnded = true;
    }

    @Override
    public void endCall() {
        EventBus.getDefault().post(CallEvent.HANGUP);
        remoteEnded = true;
    }

    @Override
    public void failUnconnected() {
        // Posts the unconnected text, then FAILED.
        EventBus.getDefault().post(appContext.getString(R.string.call_unconnected));
        EventBus.getDefault().post(CallEvent.FAILED);
    }

    @Override
    public void onMessage(String message) {
        try {
            ChatInfo chatInfo = JsonUtils.fromJson(message, ChatInfo.class);
            // Messages for another channel are ignored.
            if (chatInfo.channel.equals(channelName)) {
                switch (chatInfo.type) {
                    case 1:
                        // An unknown event name throws, the catch below swallows it, and nothing
                        // is posted.
                        CallEvent callEvent = CallEvent.valueOf(chatInfo.message);
                        // Only NORMAL calls mark the end as remote or charge on busy; other types
                        // just pass the event on.
                        if(callType == CallType.NORMAL){
                            switch (callEvent) {
                                case BUSYING:
                                    recordCharge(1000);
                                    remoteEnded = true;
                                    break;
                                case HANGUP:
                                case REFUSE:
                                case TIMEOUT:
                                    remoteEnded = true;
                                    break;
                            }
                        }
                        EventBus.getDefault().post(CallEvent.valueOf(chatInfo.message));
                        break;
                    case 2:
                        // Type 2 carries a gift from the peer, posted as received.
                        GiftInfo giftInfo = JsonUtils.fromJson(chatInfo.message, GiftInfo.class);
                        EventBus.getDefault().post(giftInfo);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void sendChat(int type, String message) {
        // Wrapped in a ChatInfo with this channel so the receiver's onMessage can filter by
        // channel.
        listener.sendMessage(JsonUtils.toJson(new ChatInfo(type, channelName, message)));
    }

    protected void recordCharge(int chargeCode) {
        // The first charge wins; later codes are dropped.
        if (!billed) {
            ChatMessenger.recordCharge(remotePeer.userId, chargeCode, 0);
            billed = true;
        }
    }

    protected void startRingtone() {
        stopRingtone();
        try {
            player = new MediaPlayer();
            // The caller hears the waiting tone and the callee the incoming ring, both looped
            // until stopRingtone.
            if (isCaller()) {
                player.setDataSource(appContext, Uri.parse("android.resource://" + appContext.getPackageName() + "/raw/call_wait"));
            } else {
                player.setDataSource(appContext, Uri.parse("android.resource://" + appContext.getPackageName() + "/raw/default1"));
            }
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startVibration() {
        // Only the callee vibrates.
        if (!outgoing) {
            stopVibration();
            vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator.hasVibrator()) {
                // Waits 200 ms, vibrates 400 ms, waits 600 ms, and repeats from index 0 until
                // cancelled.
                vibrator.vibrate(new long[]{200, 400, 600}, 0);
            }
        }
    }

    protected void scheduleCallTimeout() {
        // If the call is still CALLING after 30 seconds, startBilling was never called and
        // CallErrorAction fails the call.
        disposables.add(rx.Observable.timer(30L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(CallErrorAction.of(this)));
    }

    protected void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    protected void stopRingtone() {
        if (player != null) {
            // Stops only a playing player, but releases it either way and drops the reference.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    // 通话计费期间每30秒上报一次状态
    protected void startBalanceTicker() {
        // Every 30 seconds on an io thread a state poll is sent; each poll subscription also goes
        // into disposables, so hangUp cancels those too.
        disposables.add(rx.Observable.interval(30L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new ResponseCallback<Long>() {
            @Override
            public void onResponse(Long response, int errorCode) {
                disposables.add(CallApi.pollState(buildParams()));
            }
        }));
    }

    protected Map<String, Object> buildParams() {
        // Parameters list caller then callee on both sides; on the callee side the remote peer is
        // the caller.
        return outgoing ? CallApi.newParams(channelName, localPeer.userId, localPeer.userNo, remotePeer.userId, remotePeer.userNo) :
                CallApi.newParams(channelName, remotePeer.userId, remotePeer.userNo, localPeer.userId, localPeer.userNo);
    }
}

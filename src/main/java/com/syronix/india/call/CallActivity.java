package com.syronix.india.call;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syronix.india.app.SyronixApplicationLike;
import com.syronix.india.call.bean.RandomSelection;
import com.syronix.india.call.view.CallBaseFragment;
import com.syronix.india.call.view.ChatFragment;
import com.syronix.india.call.view.RandomSelectFragment;
import com.syronix.india.call.view.RandomWaitFragment;
import com.syronix.india.ui.base.BaseActivity;
import com.caishi.astraealib.util.EventBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The call screen. It takes its call from CallManager.getSession() (it is started without
 * extras): an incoming or outgoing call shows ChatFragment, and without a live call it is the
 * random match, RandomSelectFragment then RandomWaitFragment until someone accepts. It answers
 * for the callee, joins the RTC channel once the call is accepted, starts billing when the
 * peer's video arrives, and finishes when the call ends.
 */
public class CallActivity extends BaseActivity implements CallBaseFragment.CallActionListener {

    /**
     * The call this screen runs; null while choosing a random match and after the call ended.
     */
    private CallSession2 session;
    /**
     * The last gender filter of the random match.
     */
    private RandomSelection selection;
    /**
     * True while a random call is placed and nobody has accepted yet.
     */
    private boolean waitingForMatch;
    private boolean videoReady;
    private boolean joined;
    private boolean billingStarted;
    private long lastBackPress;

    private ViewGroup remoteVideo;
    private ViewGroup localVideo;
    private AlertDialog incomingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_call);
        remoteVideo = (ViewGroup) findViewById(R.id.remote_video);
        localVideo = (ViewGroup) findViewById(R.id.local_video);
        EventBus.get().register(this);

        session = liveSession();
        if (session == null) {
            showFragment(RandomSelectFragment.newInstance(null));
        } else {
            showChat();
            if (!session.isCaller()) {
                showIncoming();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.get().unregister(this);
        if (incomingDialog != null) {
            incomingDialog.dismiss();
        }
        CallManager.cancelPending();
        endSession(true);
        if (videoReady) {
            SyronixApplicationLike.get().getWorkerThread().getRtcEngine().stopPreview();
        }
        super.onDestroy();
    }

    /**
     * Back does not leave a call: the fragment says to hang up instead. On the random filter a
     * second press within two seconds leaves.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        long now = SystemClock.elapsedRealtime();
        if (fragment instanceof RandomSelectFragment && now - lastBackPress < 2000) {
            finish();
        } else if (fragment instanceof CallBaseFragment) {
            lastBackPress = now;
            ((CallBaseFragment) fragment).tryLoadData();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCallAction(CallBaseFragment.CallAction action, Object obj) {
        switch (action) {
            case CALL_HANGUP:
                endSession(true);
                finish();
                break;
            case CALL_RANDOM:
                selection = (RandomSelection) obj;
                showFragment(RandomWaitFragment.newInstance(selection));
                dialRandom();
                break;
            case CALL_CHOICE:
                CallManager.cancelPending();
                endSession(true);
                showFragment(RandomSelectFragment.newInstance(selection));
                break;
            case VIDEO_START:
                showRemoteVideo((Integer) obj);
                // Both sides start billing once, when the peer's video first arrives.
                if (session != null && !billingStarted) {
                    billingStarted = true;
                    session.startBilling();
                }
                break;
            case MUTE_LOCAL:
                localVideo.setVisibility((Boolean) obj ? View.INVISIBLE : View.VISIBLE);
                break;
            case FULL_SCREEN:
                if ((Boolean) obj) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Call events CallSession posts, for the call on screen.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onCallEvent(CallSession2.CallEvent event) {
        if (session == null || isFinishing()) return;
        switch (event) {
            case ACCEPT:
                // Posted on the caller side only.
                if (waitingForMatch) {
                    waitingForMatch = false;
                    showChat();
                }
                joinChannel();
                break;
            case VIDEOON:
            case VIDEOFF:
                remoteVideo.setVisibility(event == CallSession2.CallEvent.VIDEOON ? View.VISIBLE : View.INVISIBLE);
                break;
            case NEXTONE:
            case REFUSE:
            case BUSYING:
            case TIMEOUT:
                // A refusal or busy reply came from the peer; a timeout ends the call here.
                boolean notify = event == CallSession2.CallEvent.TIMEOUT || event == CallSession2.CallEvent.NEXTONE;
                if (waitingForMatch) {
                    // No match this time: place the next random call.
                    endSession(notify);
                    dialRandom();
                    break;
                }
                if (event == CallSession2.CallEvent.REFUSE) {
                    showToast(getString(R.string.call_refused));
                } else if (event == CallSession2.CallEvent.BUSYING) {
                    showToast(getString(R.string.call_busy));
                } else if (event == CallSession2.CallEvent.TIMEOUT && session.isCaller()) {
                    showToast(getString(R.string.call_no_answer));
                }
                endCall(notify);
                break;
            case FAILED:
                // CallSession posts the reason as a String first.
                if (waitingForMatch) {
                    endSession(true);
                    showFragment(RandomSelectFragment.newInstance(selection));
                } else {
                    endCall(true);
                }
                break;
            case HANGUP:
            case KICKOUT:
                endCall(false);
                break;
        }
    }

    /**
     * Messages CallSession posts for the user.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onCallMessage(String message) {
        showToast(message);
    }

    /**
     * CallManager keeps the last session after it closed; only an open one counts.
     */
    private static CallSession2 liveSession() {
        CallSession2 session = CallManager.getSession();
        if (session instanceof CallSession && ((CallSession) session).getState() == CallSession2.CallState.CLOSED) {
            return null;
        }
        return session;
    }

    private void showFragment(CallBaseFragment fragment) {
        fragment.setCallSession(session);
        // Done at once, so a fragment restored without its session is replaced before its view
        // is made.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * ChatFragment over the own camera's preview.
     */
    private void showChat() {
        showFragment(new ChatFragment());
        if (!videoReady) {
            videoReady = true;
            RtcEngine engine = SyronixApplicationLike.get().getWorkerThread().getRtcEngine();
            engine.enableVideo();
            SurfaceView view = RtcEngine.CreateRendererView(this);
            view.setZOrderMediaOverlay(true);
            localVideo.addView(view);
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
            engine.startPreview();
        }
    }

    /**
     * The callee answers or declines; the session rings until then (or until its connect
     * timeout, which posts TIMEOUT).
     */
    private void showIncoming() {
        if (session instanceof CallSession) {
            ((CallSession) session).onRinging();
        }
        incomingDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getString(R.string.call_incoming, session.getPeerInfo().nickname))
                .setPositiveButton(getString(R.string.call_answer), (dialog, which) -> {
                    incomingDialog = null;
                    if (session == null) return;
                    session.onAccepted();
                    joinChannel();
                })
                .setNegativeButton(getString(R.string.call_decline), (dialog, which) -> {
                    incomingDialog = null;
                    if (session == null) return;
                    session.onRejected();
                    endCall(false);
                })
                .show();
    }

    private void joinChannel() {
        if (joined) return;
        joined = true;
        SyronixApplicationLike.get().getWorkerThread().getRtcEngine()
                .joinChannel(session.getSecret(), session.getChannel(), null, 0);
    }

    private void showRemoteVideo(int uid) {
        SurfaceView view = RtcEngine.CreateRendererView(this);
        remoteVideo.removeAllViews();
        remoteVideo.addView(view);
        SyronixApplicationLike.get().getWorkerThread().getRtcEngine()
                .setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    private void dialRandom() {
        CallManager.dialRandom(selection, (result, code, message) -> {
            if (isFinishing()) return;
            if (result) {
                session = CallManager.getSession();
                waitingForMatch = true;
            } else {
                showToast(message);
                showFragment(RandomSelectFragment.newInstance(selection));
            }
        });
    }

    /**
     * Hangs the call up once; notify goes on to the server's hang-up report.
     */
    private void endSession(boolean notify) {
        waitingForMatch = false;
        if (session != null) {
            CallSession2 ended = session;
            session = null;
            ended.hangUp(notify);
        }
    }

    private void endCall(boolean notify) {
        if (incomingDialog != null) {
            incomingDialog.dismiss();
            incomingDialog = null;
        }
        endSession(notify);
        finish();
    }
}

/*
 * Runs the in-call screen of a one-to-one video call: it shows the peer's profile, the running
 * call fee and timer, the gift menu and gift history, and the audio, video and camera controls.
 * onViewCreated wires the views, starts three network loads and registers the fragment on the
 * EventBus and on the worker thread's event handler. A CallStatusInfo bus event starts either a
 * free countdown or per-second billing on one shared timer subscription. Both billing and GiftInfo
 * bus events feed balance, callFee, sentGiftTotal and receivedGiftTotal, and these drive the gift
 * menu balance, the low-balance dialog and hang-up. onDestroyView and onDestroy undo the
 * registrations and write the final balance back to the user.
 */
package com.syronix.india.call.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.SyronixApplicationLike;
import com.syronix.india.app.UserManager;
import com.syronix.india.call.CallEventListener;
import com.syronix.india.call.CallManager;
import com.syronix.india.call.CallSession2;
import com.syronix.india.call.WorkerThread;
import com.syronix.india.call.adapter.GiftHistoryAdapter;
import com.syronix.india.call.bean.PeerInfo;
import com.syronix.india.common.GlobalState;
import com.syronix.india.model.entity.GiftInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.event.CallStatusInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.pay.RechargeActivity;
import com.syronix.india.ui.usercenter.views.VideoRatingActivity;
import com.syronix.india.util.BezierUtils;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.Logger;
import com.caishi.astraealib.util.TimeFormatter;
import com.caishi.astraealib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

import io.agora.rtc.RtcEngine;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Gets RTC callbacks (join, first remote frame, peer offline, extra) because onViewCreated adds it
 * as a listener on the worker thread's event handler; onDestroyView removes it again.
 */
public class ChatFragment extends CallBaseFragment implements CallEventListener {

    @BindView(R.id.sdv_avatar)
    protected SimpleDraweeView mAvatar;
    @BindView(R.id.tv_nickname)
    protected TextView mNickname;
    @BindView(R.id.tv_id)
    protected TextView mTvID;
    @BindView(R.id.xindong)
    protected View mXindong;
    @BindView(R.id.gift_history)
    protected RecyclerView mRvHistory;
    @BindView(R.id.gift_anim)
    protected SimpleDraweeView mSdvGiftAnim;
    @BindView(R.id.tv_call_fee)
    protected TextView mTvCallFee;
    @BindView(R.id.tv_time)
    protected TextView mTvTime;
    @BindView(R.id.tv_xd_time)
    protected TextView mTvXdTime;

    @BindView(R.id.gift_temp)
    protected ViewGroup mChatContainer;

    @BindView(R.id.group_call_fee)
    protected View mGroupCallFee;
    @BindView(R.id.view_group_tip_pay)
    protected ViewGroup mViewGroupTipPay;
    @BindView(R.id.iv_arrow)
    protected View mIvArrow;

    @BindView(R.id.tips_pay_fee)
    protected TextView mTvTipPayFee;
    @BindView(R.id.tips_reward_fee)
    protected TextView mTvTipRewardFee;
    @BindView(R.id.view_group_tip)
    protected ViewGroup mViewGroupTip;

    @BindView(R.id.bottom_bar)
    protected ViewGroup mBottomBar;

    @BindView(R.id.overlay)
    protected ViewGroup mOverLay;

    @BindView(R.id.user_info_container)
    protected ViewGroup mUserInfoContainer;
    @BindView(R.id.btn_follow)
    protected TextView mBtnFollow;
    /**
     * Width in pixels added to the user info container when the follow button is shown, and
     * removed again by hideFollowButton.
     */
    @BindDimen(R.dimen.btn_follow_width)
    protected int mBtnFollowTotal;

    @BindView(R.id.mute_audio)
    protected ImageView mBtnMuteAudio;
    @BindView(R.id.mute_video)
    protected ImageView mBtnMuteVideo;
    @BindView(R.id.switch_camera)
    protected View mBtnSwitchCamera;
    @BindView(R.id.btn_more)
    protected View mBtnExtraMenu;
    /**
     * Unit for the extra menu slide-out: the three buttons move 1.1, 2.2 and 3.3 times this size.
     */
    @BindDimen(R.dimen.call_button_size)
    protected int mExtraItemSize;

    @BindView(R.id.btn_pay)
    protected View mBtnPay;

    /**
     * Full height the gift history list grows to, and shrinks from, when the tip area is clicked.
     */
    @BindDimen(R.dimen.query_gift_history_height)
    protected int mGiftHistoryHeight;

    @BindView(R.id.tv_caller)
    protected TextView tvCaller;

    /**
     * Fee charged so far, set each second by startBilling. Balance math counts it only when this
     * side is the caller, and a value above zero makes onDestroyView open the rating screen.
     */
    protected long callFee;

    /**
     * Balance at call start, taken from the user in onViewCreated and then replaced by
     * applyBalance; recharges returned through onActivityResult add to it.
     */
    protected long balance;
    /**
     * Sums of price times count for gifts sent and received in this call, added in onEvent;
     * received value is scaled by the session income rate wherever it counts toward the balance.
     */
    protected long sentGiftTotal;
    protected long receivedGiftTotal;

    /**
     * Starts false, so the first toggleOverlay call hides the overlay; the flag is flipped after
     * the visibility change and its new value is passed on as the FULL_SCREEN action.
     */
    private boolean overlayVisible;

    private GiftsMenu giftsMenu;

    /**
     * Set once the low-balance dialog has been shown, so startBilling shows it at most once per
     * fragment instance.
     */
    boolean balanceWarned;
    boolean extraMenuExpanded;
    boolean giftHistoryVisible;

    /**
     * Container widths without and with the follow button, saved by showUserInfo so
     * hideFollowButton can animate back between the same two values.
     */
    int userInfoExpandedWidth;
    int userInfoCollapsedWidth;

    GiftHistoryAdapter giftAdapter;
    /**
     * Kept so a second click on the tip area can cancel a running expand or collapse before
     * starting a new one.
     */
    ValueAnimator historyAnimator;

    /**
     * Screen positions captured once after the first layout; playGiftAnimation uses them as the
     * start and end points of the gift flight path.
     */
    float tipPayOriginX, tipPayOriginY;
    float giftAnimOriginX, giftAnimOriginY;
    float callFeeOriginX, callFeeOriginY;

    /**
     * One slot per network request, so a repeated load first cancels its own earlier request: 0
     * gifts, 1 user info, 2 gift history, 3 follow. onDestroyView cancels the whole array.
     */
    protected final rx.Subscription[] subscriptions = new rx.Subscription[5];
    /**
     * Shared by the free countdown and by billing, so starting either one ends the other; only one
     * timer runs at a time.
     */
    protected rx.Subscription timerSubscription;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PeerInfo peer = callSession.getPeerInfo();
        mNickname.setText(peer.nickname);
        ImageLoader.load(mAvatar, peer.avatar);

        final Context context = getActivity();
        balance = UserManager.getUser().total_balance;
        mTvID.setText(getString(R.string.lailiao_id, callSession.getPeerInfo().userNo));

        // 初始化礼物栏
        giftsMenu = new GiftsMenu(context, new GiftsMenu.GiftsMenuListener() {
            @Override
            public void onGiftConfirmed(GiftInfo gift) {
                try {
                    // Only sends the gift; the totals and the animation are updated when the
                    // matching GiftInfo event arrives in onEvent.
                    callSession.sendGift(gift);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTopUp() {
                // Request code 115 marks a recharge; onActivityResult checks it to add the paid
                // amount to the balance.
                startActivityForResult(new Intent(context, RechargeActivity.class), 115);
            }

            @Override
            public void onDismiss() {
                mBottomBar.setVisibility(View.VISIBLE);
            }
        });

        // 初始化历史礼物RecyclerView
        mRvHistory.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        giftAdapter = new GiftHistoryAdapter(null);
        giftAdapter.setEnableLoadMore(false);
        mRvHistory.setAdapter(giftAdapter);

        // 通过ViewTreeObserver获取view的原始位置
        mGroupCallFee.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mGroupCallFee.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callFeeOriginX = mGroupCallFee.getX();
                callFeeOriginY = mGroupCallFee.getY();
            }
        });

        mViewGroupTipPay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mViewGroupTipPay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tipPayOriginX = mViewGroupTipPay.getX();
                tipPayOriginY = mViewGroupTipPay.getY();
            }
        });

        final View anim = view.findViewById(R.id.group_gift_anim);
        anim.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anim.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                giftAnimOriginX = anim.getX();
                giftAnimOriginY = anim.getY();
                // The gift animation group in the layout only serves to measure this position; it
                // is removed, and playGiftAnimation inflates a fresh copy for each gift.
                mChatContainer.removeView(anim);
            }
        });

        bindClicks(view);
        loadGifts();
        loadGiftHistory();
        loadUserInfo(callSession.getPeerInfo().userId);
        EventBus.get().register(this);
        // Registering here makes the RTC callbacks below reach this fragment; the matching removal
        // is in onDestroyView.
        SyronixApplicationLike.get().getWorkerThread().getEventHandler().addEventListener(this);
        // The fee label reads Cost for the caller and Income for the callee, matching setCallFee,
        // which shows the callee the fee scaled by the income rate.
        tvCaller.setText(callSession.isCaller() ? "Cost" : "Income");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SyronixApplicationLike.get().getWorkerThread().getEventHandler().removeEventListener(this);
        EventBus.get().unregister(this);
        RxUtils.unsubscribeAll(subscriptions);
        RxUtils.unsubscribe(timerSubscription);

        CallManager.cancelPending();
        if (callFee > 0 && callSession != null) {
            // When forceLogout is set the method returns here, before setInCall(false) and
            // finishCall run.
            if (GlobalState.forceLogout) return;
            Intent intent = new Intent(getActivity(), VideoRatingActivity.class);
            intent.putExtra("user_id", callSession.getPeerInfo().userId);
            intent.putExtra("channel", callSession.getChannel());
            startActivity(intent);
        }
        WorkerThread workerThread = SyronixApplicationLike.get().getWorkerThread();
        if (callSession != null) {
            callSession.setInCall(false);

            if (workerThread != null)
                workerThread.finishCall(callSession.getCallId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 115) {
            balance += data.getLongExtra("price", 0);
            long cost = callSession.isCaller() ? callFee : 0;
            updateGiftMenuBalance((long) (balance - sentGiftTotal - cost + receivedGiftTotal * callSession.getIncomeRate()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        RtcEngine engine = SyronixApplicationLike.get().getWorkerThread().getRtcEngine();
        engine.muteLocalVideoStream(mBtnMuteVideo.isSelected());
        engine.muteLocalAudioStream(mBtnMuteAudio.isSelected());
    }

    @Override
    public void onPause() {
        super.onPause();
        RtcEngine engine = SyronixApplicationLike.get().getWorkerThread().getRtcEngine();
        engine.muteLocalVideoStream(true);
        engine.muteLocalAudioStream(true);
    }

    @Override
    public void onDestroy() {
        if (callSession != null) {
            UserManager.getUser().total_balance = (long) (UserManager.getUser().total_balance
                    - ((callSession.isCaller() ? callFee : 0) + sentGiftTotal) + receivedGiftTotal * callSession.getIncomeRate());
        }
        super.onDestroy();
    }

    @Override
    public void tryLoadData() {
        ToastUtil.show(getActivity(), getString(R.string.click_to_end), Toast.LENGTH_SHORT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    /**
     * Each click stream keeps only the first click in any 300 ms window, and the empty error
     * handlers keep a stream error from reaching the default handler.
     */
    private void bindClicks(View view) {
        // Clicks on the parent of the fragment's root view switch the overlay.
        com.jakewharton.rxbinding.view.RxView.clicks((View) view.getParent())
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(__ -> toggleOverlay(), throwable -> { });
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnExtraMenu)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(__ -> toggleExtraMenu(), throwable -> { });
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnMuteAudio)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(__ -> {
                    // The selected flag is the mute state: a click flips it and passes the new
                    // value to the engine.
                    boolean mute = !mBtnMuteAudio.isSelected();
                    mBtnMuteAudio.setSelected(mute);
                    SyronixApplicationLike.get().getWorkerThread().getRtcEngine().muteLocalAudioStream(mute);
                    showMessage(mute ? getString(R.string.voice_off) : getString(R.string.voice_on));
                }, throwable -> { });
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnMuteVideo)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(__ -> {
                    boolean mute = !mBtnMuteVideo.isSelected();
                    mBtnMuteVideo.setSelected(mute);
                    // The host is told first, then the session's video flag and the engine are set
                    // to match the new mute state.
                    dispatchCallAction(CallAction.MUTE_LOCAL, mute);
                    callSession.setLocalVideoEnabled(!mute);
                    SyronixApplicationLike.get().getWorkerThread().getRtcEngine().muteLocalVideoStream(mute);
                    showMessage(mute ? getString(R.string.video_off) : getString(R.string.video_on));
                }, throwable -> { });
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnSwitchCamera)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(__ -> SyronixApplicationLike.get().getWorkerThread().getRtcEngine().switchCamera(),
                        throwable -> { });
        com.jakewharton.rxbinding.view.RxView.clicks(mViewGroupTip)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(__ -> {
                    // With no history entries there is nothing to show, so the click is ignored.
                    if (giftAdapter.getData().size() <= 0) return;
                    if (historyAnimator != null) {
                        if (historyAnimator.isRunning()) {
                            historyAnimator.cancel();
                        }
                    }
                    // Chooses the direction: when visible the animation runs from
                    // mGiftHistoryHeight to 0, otherwise from 0 to mGiftHistoryHeight.
                    int start = 0;
                    if (giftHistoryVisible) {
                        start = mGiftHistoryHeight;
                    }
                    historyAnimator = ValueAnimator.ofInt(start, mGiftHistoryHeight - start);
                    historyAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The flag flips only when the animation ends, so a click during the
                            // animation still computes its direction from the old state.
                            giftHistoryVisible = !giftHistoryVisible;
                            mRvHistory.setVisibility(!giftHistoryVisible ? View.GONE : View.VISIBLE);
                            if (!giftHistoryVisible) return;
                            mRvHistory.getAdapter().notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Made visible at the start so the list can be seen while it grows; on
                            // collapse it is set to GONE at the end.
                            mRvHistory.setVisibility(View.VISIBLE);
                        }
                    });
                    historyAnimator.setDuration(300).addUpdateListener(animation -> {
                        mRvHistory.getLayoutParams().height = (int) animation.getAnimatedValue();
                        mRvHistory.requestLayout();
                    });
                    historyAnimator.start();
                }, throwable -> { });
    }

    /**
     * When the flag is true the overlay becomes visible, then the flag flips and the FULL_SCREEN
     * action gets the new value.
     */
    final void toggleOverlay() {
        if (overlayVisible) {
            mOverLay.setVisibility(View.VISIBLE);
        } else {
            mOverLay.setVisibility(View.GONE);
        }
        overlayVisible = !overlayVisible;
        dispatchCallAction(CallAction.FULL_SCREEN, overlayVisible);
    }

    final void toggleExtraMenu() {
        // The button turns 180 degrees each toggle: positive to open, negative to close.
        mBtnExtraMenu.animate().setDuration(250).rotationBy(extraMenuExpanded ? -180 : 180)
                .withStartAction(() -> {
                    // The buttons are made visible before they slide up, and hidden only after
                    // they slide back down in the end action.
                    if (!extraMenuExpanded) {
                        mBtnMuteAudio.setVisibility(View.VISIBLE);
                        mBtnSwitchCamera.setVisibility(View.VISIBLE);
                        mBtnMuteVideo.setVisibility(View.VISIBLE);
                    }
                    // Each button moves a different distance, so the three stack above the more
                    // button; the signs are reversed on close, so they return to their start.
                    mBtnSwitchCamera.animate()
                            .setDuration(250)
                            .translationYBy(extraMenuExpanded ? 1.1f * mExtraItemSize : -1.1f * mExtraItemSize)
                            .start();
                    mBtnMuteAudio.animate()
                            .setDuration(250)
                            .translationYBy(extraMenuExpanded ? 2.2f * mExtraItemSize : -2.2f * mExtraItemSize)
                            .start();
                    mBtnMuteVideo.animate()
                            .setDuration(250)
                            .translationYBy(extraMenuExpanded ? 3.3f * mExtraItemSize : -3.3f * mExtraItemSize)
                            .start();
                })
                .withEndAction(() -> {
                    // The flag flips only after the 250 ms animation, so extraMenuExpanded inside
                    // the start action still holds the state before the toggle.
                    extraMenuExpanded = !extraMenuExpanded;
                    if (!extraMenuExpanded) {
                        mBtnMuteAudio.setVisibility(View.GONE);
                        mBtnSwitchCamera.setVisibility(View.GONE);
                        mBtnMuteVideo.setVisibility(View.GONE);
                    }
                })
                .start();
    }

    @OnClick(R.id.btn_hangup)
    public void onHangup() {
        RtcEngine engine = SyronixApplicationLike.get().getWorkerThread().getRtcEngine();
        engine.leaveChannel();
        dispatchCallAction(CallAction.CALL_HANGUP, null);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(getActivity(), message, Toast.LENGTH_SHORT);
    }

    public void setGiftHistory(List<GiftInfo> gifts) {
        giftAdapter.setNewData(gifts);
    }

    /**
     * Hides the bottom bar while the menu is open; the menu's onDismiss callback restores it.
     */
    public void setGiftMenuVisible(boolean visible) {
        if (giftsMenu != null) {
            if (visible) {
                mBottomBar.setVisibility(View.GONE);

                giftsMenu.show();
            } else {
                giftsMenu.dismiss();
            }
        }
    }

    public void updateGiftMenu(List<GiftInfo> gifts) {
        if (giftsMenu != null) {
            giftsMenu.setGifts(gifts);
        }
    }

    /**
     * Called with the loaded profile. A follow_status other than 1 widens the container to show
     * the follow button.
     */
    public void showUserInfo(UserInfo info) {
        mTvID.setText(getString(R.string.lailiao_id, callSession.getPeerInfo().userNo));
        mNickname.setText(info.nickname);
        ImageLoader.load(mAvatar, ImageLoader.resolveUrl(callSession.getPeerInfo().avatar));

        if (info.follow_status != 1) {
            userInfoCollapsedWidth = mUserInfoContainer.getWidth();
            // A width of 0 means the container has not been laid out yet, so the widths are read
            // after the next layout pass.
            if (userInfoCollapsedWidth == 0) {
                mUserInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mUserInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        userInfoCollapsedWidth = mUserInfoContainer.getWidth();
                        userInfoExpandedWidth = userInfoCollapsedWidth + mBtnFollowTotal;
                        animateFollowWidth(userInfoCollapsedWidth, userInfoExpandedWidth);
                    }
                });
            } else {
                userInfoExpandedWidth = userInfoCollapsedWidth + mBtnFollowTotal;
                animateFollowWidth(userInfoCollapsedWidth, userInfoExpandedWidth);
            }
        }
    }

    /**
     * Animates the container width over 250 ms, then fades the follow button in from alpha 0 so it
     * appears only once the space exists.
     */
    private void animateFollowWidth(int start, int end) {
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.setDuration(250).addUpdateListener(animation -> {
            mUserInfoContainer.getLayoutParams().width = (int) animation.getAnimatedValue();
            mUserInfoContainer.requestLayout();
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBtnFollow.setAlpha(0);
                mBtnFollow.setVisibility(View.VISIBLE);
                mBtnFollow.animate().alpha(1).setDuration(250).start();
            }
        });
        va.start();
    }

    /**
     * Reverses animateFollowWidth: the button fades out, then the container shrinks from the saved
     * expanded width back to the collapsed one.
     */
    public void hideFollowButton() {
        mBtnFollow.animate().alpha(0).setDuration(250).withEndAction(() -> {
            mBtnFollow.setVisibility(View.GONE);
            ValueAnimator va = ValueAnimator.ofInt(userInfoExpandedWidth, userInfoCollapsedWidth);
            va.setDuration(250).addUpdateListener(animation -> {
                mUserInfoContainer.getLayoutParams().width = (int) animation.getAnimatedValue();
                mUserInfoContainer.requestLayout();
            });
            va.start();
        }).start();
    }

    /**
     * The callee sees the fee times the income rate, truncated: fee 100 and rate 0.6 show 60. Text
     * is set only when it changes, since billing calls this every second.
     */
    public void setCallFee(long fee) {
        String s = String.valueOf(callSession.isCaller() ? fee : (long) (fee * callSession.getIncomeRate()));
        if (!TextUtils.equals(mTvCallFee.getText(), s)) mTvCallFee.setText(s);
    }

    /**
     * Inflates a new gift view and pops it in with an overshoot over 1200 ms. It then flies for
     * 700 ms from the gift origin to the call fee group for sent gifts, or to the tip pay group
     * for received ones, and is finally removed and handed to addGiftToHistory.
     */
    public void playGiftAnimation(GiftInfo gift) {
        final ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.call_gift_anim, mChatContainer, false);
        final SimpleDraweeView anim = (SimpleDraweeView) view.findViewById(R.id.gifts_anim);
        mChatContainer.addView(view);
        ImageLoader.load(anim, gift.href);
        view.animate().setDuration(1200).scaleX(1).scaleY(1).setInterpolator(new OvershootInterpolator(4))
                .withStartAction(() -> view.setVisibility(View.VISIBLE))
                .withEndAction(() -> {
                    // The evaluator is built with a point at the gift origin's X and the target's
                    // Y; it maps the fraction to a point between the gift origin and the target.
                    ValueAnimator negAnim = ValueAnimator.ofObject(
                            new BezierUtils.PathEvaluator(new PointF(giftAnimOriginX, gift.isSender ? callFeeOriginY : tipPayOriginY)),
                            new PointF(giftAnimOriginX, giftAnimOriginY),
                            new PointF(gift.isSender ? callFeeOriginX : tipPayOriginX, gift.isSender ? callFeeOriginY : tipPayOriginY));
                    negAnim.setDuration(700);
                    negAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mChatContainer.removeView(view);
                            addGiftToHistory(gift);
                        }
                    });
                    negAnim.addUpdateListener(animation -> {
                        PointF point = (PointF) animation.getAnimatedValue();
                        view.setX((int) point.x);
                        view.setY((int) point.y);
                        // The scale falls from 1 to 0 as the fraction goes from 0 to 1, so the
                        // gift shrinks away as it arrives.
                        view.setScaleY(1 - animation.getAnimatedFraction());
                        view.setScaleX(1 - animation.getAnimatedFraction());
                        view.invalidate();
                    });
                    negAnim.setInterpolator(new AccelerateInterpolator());
                    negAnim.start();
                })
                .start();
    }

    /**
     * Only forwards the figure to the menu; callers work out the value.
     */
    public void updateGiftMenuBalance(long balance) {
        if (giftsMenu != null) {
            giftsMenu.setBalance(balance);
        }
    }

    /**
     * The balance passed in fills the dialog message. Pay opens recharge with request code 115,
     * like the menu's top-up, and touches outside the dialog do not close it.
     */
    public void showNoMoneyDialog(long balance) {
        EventLogger.logEvent("113018");
        // Alert
        new AlertDialog.Builder(getActivity())
                .setNegativeButton(getString(yueke.camera.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.logEvent("113020");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.go_pay), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.logEvent("113019");
                        startActivityForResult(new Intent(getActivity(), RechargeActivity.class), 115);
                    }
                })
                .setTitle(getString(R.string.no_money))
                .setMessage(getString(R.string.not_enough_money_dialog, balance))
                .show()
                .setCanceledOnTouchOutside(false);
    }

    /**
     * Refreshes both tip labels from the running totals, with received shown after the income rate
     * and cut to int. Sent gifts stop there; a received gift whose giftNo matches an entry adds
     * its count to that entry.
     */
    public void addGiftToHistory(GiftInfo gift) {
        mTvTipRewardFee.setText(String.valueOf((int) (receivedGiftTotal * callSession.getIncomeRate())));
        mTvTipPayFee.setText(String.valueOf(sentGiftTotal));
        if (gift.isSender) return;
        List<GiftInfo> gifts = giftAdapter.getData();
        for (int i = 0; i < gifts.size(); i++) {
            GiftInfo g = gifts.get(i);
            if (TextUtils.equals(g.giftNo, gift.giftNo)) {
                g.count += gift.count;
                // Adapter positions count header views, so the data index is shifted by the header
                // count.
                giftAdapter.notifyItemChanged(i + giftAdapter.getHeaderLayoutCount());
                return;
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onChatStart(CallStatusInfo info) {
        onCallStart(info);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onEvent(GiftInfo event) {
        if (event == null) return;
        playGiftAnimation(event);
        if (event.isSender) {
            sentGiftTotal += event.price * event.count;
        } else {
            receivedGiftTotal += event.price * event.count;
        }
        long cost = callSession.isCaller() ? callFee : 0;
        updateGiftMenuBalance((long) (balance - sentGiftTotal - cost + receivedGiftTotal * callSession.getIncomeRate()));
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.debug(getClass(), "onJoinChannelSuccess channel=" + channel + "; uid=" + uid + "; elapsed=" + elapsed);
        }
    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.debug(getClass(), "onFirstRemoteVideoDecoded uid=" + uid + "; width=" + width + "; height=" + height + "; elapsed=" + elapsed);
        }
        // Passes the peer's uid to the host with VIDEO_START once the first remote frame is
        // decoded.
        dispatchCallAction(CallAction.VIDEO_START, uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        if (Logger.isLoggable(Log.DEBUG)) {
            Logger.debug(getClass(), "onUserOffline uid=" + uid + "; reason=" + reason);
        }
        onHangup();
    }

    @Override
    public void onExtraCallback(final int type, Object... data) {
        if (Logger.isLoggable(Log.DEBUG) && data.length > 1) {
            Logger.debug(getClass(), "onExtraCallback type=" + type + "; error=" + data[0] + "; msg=" + data[1]);
        }
    }

    /**
     * The status event has a balance for each side; this picks the one for this device's role and
     * stores it both on the user and in the fragment.
     */
    protected void applyBalance(CallStatusInfo info) {
        if (callSession.isCaller()) {
            UserManager.getUser().total_balance = info.callerBalance;
            balance = info.callerBalance;
        } else {
            UserManager.getUser().total_balance = info.calleeBalance;
            balance = info.calleeBalance;
        }
    }

    /**
     * Random calls and calls with free time left start on the countdown with a shown fee of 0;
     * others show the fee and start billing at once.
     */
    public void onCallStart(CallStatusInfo info) {
        // Read before applyBalance; the countdown later compares the updated balance against the
        // fee.
        final long freeTimeLeft = callSession.getFreeTimeLeft();
        applyBalance(info);
        if (callSession.getCallType() == CallSession2.CallType.RANDOM || freeTimeLeft > 0) {
            setCallFee(0);
            // Only the caller sees the arrow.
            mIvArrow.setVisibility(callSession.isCaller() ? View.VISIBLE : View.GONE);
            startCountdown(info, freeTimeLeft);
        } else {
            setCallFee(info.callFee);
            startBilling(info);
        }
    }

    /**
     * Counts down once per second starting now. Example: freeTimeLeft 5 emits 5, 4, 3, 2, 1, 0,
     * six values from take(6), then completes.
     */
    protected void startCountdown(CallStatusInfo info, long freeTimeLeft) {
        RxUtils.unsubscribe(timerSubscription);
        timerSubscription = rx.Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(tick -> freeTimeLeft - tick.intValue()
                )
                .take((int) (freeTimeLeft + 1))
                .subscribe(new rx.Subscriber<Long>() {
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // 免费时长
                        mTvXdTime.setText(getString(callSession.isCaller() ? R.string.xindong_caller_rest : R.string.xindong_rest, aLong));
                    }

                    @Override
                    public void onCompleted() {
                        mXindong.setVisibility(View.GONE);
                        // 结束了免费时长，开始计费
                        RxUtils.unsubscribe(timerSubscription);
                        // When the free time ends, billing starts only if the balance left after
                        // gifts and the fee so far is above one fee unit. Example: 100 - 10 - 0 +
                        // 20 * 0.5 = 100, above a fee of 30, so billing starts; otherwise the call
                        // ends.
                        long cost = info.callFee;
                        long realCost = (long) (balance - sentGiftTotal - callFee + receivedGiftTotal * callSession.getIncomeRate());
                        if (realCost > cost) {
                            setCallFee(info.callFee);
                            startBilling(info);
                        } else {
                            onHangup();
                        }
                    }

                });
    }

    /**
     * Ticks every second from 0 and shows the elapsed time. For each tick the fee so far is
     * recomputed from the tick count, and for the caller the remaining balance is checked.
     */
    protected void startBilling(CallStatusInfo info) {
        RxUtils.unsubscribe(timerSubscription);
        timerSubscription = rx.Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    mTvTime.setText(TimeFormatter.formatDuration(aLong * 1000));
                    // 第一分钟按整分钟计费
                    int m = (int) Math.ceil(aLong / 30f);
                    long cost = info.callFee;
                    // Up to 60 seconds m is at most 2 and the fee stays at one unit. After that,
                    // each started 30 s block adds half a unit: at 65 s m is 3 and a fee of 10
                    // gives 3 * 5 = 15. cost / 2 is integer division, so a fee of 9 gives 3 * 4 =
                    // 12.
                    if (m - 2 > 0) {
                        cost = (long) (m * (cost / 2)); // 以后每次加上半分钟的其中一分钟对应的金额
                        callFee = cost;
                        setCallFee(callFee);
                    } else {
                        callFee = cost;
                    }
                    // Only the caller pays, so only the caller's balance is checked against the
                    // fee.
                    if (callSession.isCaller()) {
                        long cf = info.callFee;
                        cost = (long) (balance - sentGiftTotal - cost + receivedGiftTotal * callSession.getIncomeRate());
                        updateGiftMenuBalance(cost);
                        // A negative remainder ends the call at once with a message.
                        if (cost < 0) {
                            showMessage(getString(R.string.money_not_enough));
                            onHangup();
                        }
                        // The warning comes when the remainder is at or below one fee unit;
                        // balanceWarned keeps it to one dialog.
                        if (!balanceWarned && cost <= cf) {
                            balanceWarned = true;
                            showNoMoneyDialog(cost);
                        }
                    }
        }, throwable -> { });
    }

    @OnClick({R.id.btn_follow, R.id.gifts, R.id.xindong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_follow:
                followUser(callSession.getPeerInfo().userId);
                break;
            case R.id.gifts:
                // Reloads the gift list when the menu has none, then opens the menu at once; the
                // list fills in when the response arrives.
                if (giftsMenu != null && giftsMenu.isEmpty()) {
                    loadGifts();
                }
                setGiftMenuVisible(true);
                break;
            case R.id.xindong:
                if (callSession.isCaller()) {
                    startActivityForResult(new Intent(getContext(), RechargeActivity.class), 115);
                }
                break;
        }
    }

    /**
     * Uses slot 0, so a new load cancels an older one. An empty or missing list is ignored;
     * otherwise each gift image is prefetched to Fresco's disk cache and the list is sorted by
     * GiftInfo's natural order before the menu gets it.
     */
    public void loadGifts() {
        RxUtils.unsubscribe(subscriptions[0]);
        subscriptions[0] = ServiceLocator.getContentApi().getGifts()
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.GIFTS_OBJ>() {
                    @Override
                    public void onResponse(Messages.GIFTS_OBJ res, int errorCode) {
                        if (res == null || res.data == null || res.data.result == null || res.data.result.size() <= 0) {
                            return;
                        }
                        com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                        for (int i = 0; i < res.data.result.size(); i++) {
                            imagePipeline.prefetchToDiskCache(ImageLoader.buildRequest(
                                    res.data.result.get(i).href), null);
                        }
                        Collections.sort(res.data.result);
                        updateGiftMenu(res.data.result);
                    }
                });
    }

    /**
     * Uses slot 1; a missing result is dropped, so the header keeps the values set in
     * onViewCreated.
     */
    public void loadUserInfo(String id) {
        RxUtils.unsubscribe(subscriptions[1]);
        subscriptions[1] = ServiceLocator.getUserApi().getUserById(id)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                    @Override
                    public void onResponse(Messages.USER_OBJ res, int errorCode) {
                        if (res == null || res.data == null || res.data.result == null) return;
                        showUserInfo(res.data.result);
                    }
                });
    }

    /**
     * Uses slot 2 and fills the history adapter with the peer's gifts; a missing result leaves the
     * list empty, so clicks on the tip area do nothing.
     */
    public void loadGiftHistory() {
        RxUtils.unsubscribe(subscriptions[2]);
        subscriptions[2] = ServiceLocator.getUserApi().getGiftHistory(callSession.getPeerInfo().userId)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.GIFTS_OBJ>() {
                    @Override
                    public void onResponse(Messages.GIFTS_OBJ res, int errorCode) {
                        if (res == null || res.data == null || res.data.result == null) return;
                        setGiftHistory(res.data.result);
                    }
                });
    }

    /**
     * Hides the button before the request is sent, whatever the result. A true result shows the
     * success message, a false or missing one the failure message, and no body the server error
     * message.
     */
    public void followUser(String id) {
        hideFollowButton();
        RxUtils.unsubscribe(subscriptions[3]);
        subscriptions[3] = ServiceLocator.getUserApi().followUser(new UserInfo().setUser_id(id))
                .compose(RxUtils.applyActionSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ obj, int code) {
                        if (obj != null) {
                            if (obj.data != null && obj.data.result != null && obj.data.result) {
                                showMessage(getString(R.string.follow_success));
                            } else {
                                showMessage(getString(R.string.follow_failed));
                            }
                        } else {
                            showMessage(getString(R.string.server_error_msg));
                        }
                    }
                });
    }
}

/*
 * Wires ChatFragment's fields to views in an inflated layout and routes clicks back to the
 * fragment. Four views get debounced click listeners: xindong, gifts and btn_follow call
 * target.onClick, and hangup calls target.onHangup. The constructor also copies three pixel
 * dimensions from resources into the fragment. It must run on the UI thread once the layout
 * exists, and unbind() undoes it a single time by nulling the fragment's fields and detaching the
 * listeners it kept.
 */
package com.syronix.india.call.view;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind call is detected.
   */
  private ChatFragment target;

  /**
   * Kept only so unbind() can remove this view's click listener; the same applies to giftsView,
   * followView and hangupView.
   */
  private View xindongView;

  private View giftsView;

  private View followView;

  private View hangupView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.xindong, "field 'mXindong' and method 'onClick'");
    target.mXindong = view;
    xindongView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to the
    // fragment's shared onClick, which tells views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mIvArrow, mBtnSwitchCamera, mBtnExtraMenu and mGroupCallFee are bound as plain View with no
    // cast, so any view type in the layout is accepted.
    target.mIvArrow = Utils.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mTvXdTime = Utils.findRequiredViewAsType(source, R.id.tv_xd_time, "field 'mTvXdTime'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mUserInfoContainer = Utils.findRequiredViewAsType(source, R.id.user_info_container, "field 'mUserInfoContainer'", ViewGroup.class);
    target.mSdvGiftAnim = Utils.findRequiredViewAsType(source, R.id.gifts_anim, "field 'mSdvGiftAnim'", SimpleDraweeView.class);
    target.mOverLay = Utils.findRequiredViewAsType(source, R.id.overlay, "field 'mOverLay'", ViewGroup.class);
    target.mViewGroupTip = Utils.findRequiredViewAsType(source, R.id.linear_tip, "field 'mViewGroupTip'", ViewGroup.class);
    target.mViewGroupTipPay = Utils.findRequiredViewAsType(source, R.id.linear_tip_pay, "field 'mViewGroupTipPay'", ViewGroup.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.gifts, "field 'mBtnPay' and method 'onClick'");
    target.mBtnPay = view;
    giftsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBtnMuteAudio = Utils.findRequiredViewAsType(source, R.id.mute_audio, "field 'mBtnMuteAudio'", ImageView.class);
    target.mBtnMuteVideo = Utils.findRequiredViewAsType(source, R.id.mute_video, "field 'mBtnMuteVideo'", ImageView.class);
    target.mTvCallFee = Utils.findRequiredViewAsType(source, R.id.tv_call_fee, "field 'mTvCallFee'", TextView.class);
    target.mTvTipRewardFee = Utils.findRequiredViewAsType(source, R.id.tv_tip_fee, "field 'mTvTipRewardFee'", TextView.class);
    target.mTvTipPayFee = Utils.findRequiredViewAsType(source, R.id.tv_tip_pay_fee, "field 'mTvTipPayFee'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mBtnFollow' and method 'onClick'");
    // The listener is attached to the raw view, while the field receives the same view cast to
    // TextView; a view of another type makes the cast throw.
    target.mBtnFollow = Utils.castView(view, R.id.btn_follow, "field 'mBtnFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvID = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvID'", TextView.class);
    target.mBtnSwitchCamera = Utils.findRequiredView(source, R.id.switch_camera, "field 'mBtnSwitchCamera'");
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'mRvHistory'", RecyclerView.class);
    target.mBtnExtraMenu = Utils.findRequiredView(source, R.id.extra_menu, "field 'mBtnExtraMenu'");
    target.mGroupCallFee = Utils.findRequiredView(source, R.id.linear_fee, "field 'mGroupCallFee'");
    target.mChatContainer = Utils.findRequiredViewAsType(source, R.id.chat_container, "field 'mChatContainer'", ViewGroup.class);
    target.tvCaller = Utils.findRequiredViewAsType(source, R.id.tv_caller, "field 'tvCaller'", TextView.class);
    // Bound only to a method, not a field, so the fragment holds no reference to the hangup
    // button.
    view = Utils.findRequiredView(source, R.id.hangup, "method 'onHangup'");
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHangup();
      }
    });

    // Resources come from the source view's context, and these three sizes are read once at bind
    // time rather than when they are used.
    Resources res = source.getContext().getResources();
    target.mExtraItemSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x140);
    target.mBtnFollowTotal = res.getDimensionPixelSize(yueke.camera.R.dimen.x132);
    target.mGiftHistoryHeight = res.getDimensionPixelSize(yueke.camera.R.dimen.y220);
  }

  /**
   * Callable at most once; subclasses that override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second call throws rather than silently re-clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the bindings count as gone even if a later step
    // throws.
    this.target = null;

    target.mXindong = null;
    target.mIvArrow = null;
    target.mTvXdTime = null;
    target.mNickname = null;
    target.mAvatar = null;
    target.mUserInfoContainer = null;
    target.mSdvGiftAnim = null;
    target.mOverLay = null;
    target.mViewGroupTip = null;
    target.mViewGroupTipPay = null;
    target.mBottomBar = null;
    target.mBtnPay = null;
    target.mBtnMuteAudio = null;
    target.mBtnMuteVideo = null;
    target.mTvCallFee = null;
    target.mTvTipRewardFee = null;
    target.mTvTipPayFee = null;
    target.mTvTime = null;
    target.mBtnFollow = null;
    target.mTvID = null;
    target.mBtnSwitchCamera = null;
    target.mRvHistory = null;
    target.mBtnExtraMenu = null;
    target.mGroupCallFee = null;
    target.mChatContainer = null;
    target.tvCaller = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    xindongView.setOnClickListener(null);
    xindongView = null;
    giftsView.setOnClickListener(null);
    giftsView = null;
    followView.setOnClickListener(null);
    followView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}

/*
 * Binds UserCenterFragment's views from an inflated layout and undoes that in unbind. The
 * constructor looks up each required id under source, stores it in the fragment's fields, routes
 * clicks on ten of them to the fragment's onClickListener, and reads three pixel dimensions.
 * unbind then clears every field and listener the constructor set. The ten clickable views are
 * also kept here, because six of them have no fragment field and unbind still needs them to remove
 * listeners. unbind may run only once per binding.
 */
package com.syronix.india.ui.main;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private UserCenterFragment target;

  /**
   * These view fields keep each clicked view reachable after unbind has nulled the fragment's own
   * fields, so its listener can still be removed.
   */
  private View viewFrameAccount;

  private View viewCertification;

  private View viewFrameBlacklist;

  private View viewLogin;

  private View viewOrder;

  private View viewInvite;

  private View viewSettings;

  private View viewRecommend;

  private View viewFollowers;

  private View viewFollowing;

  @UiThread
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, putting this description in the
    // message.
    view = Utils.findRequiredView(source, R.id.mine_frame_account, "field 'mFrameAccount' and method 'onClickListener'");
    target.mFrameAccount = view;
    viewFrameAccount = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // by posting to the main thread, so a second tap on any of these views before that post runs
    // is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the fragment, which is why unbind has to remove it
        // again.
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_certification, "field 'mCertification' and method 'onClickListener'");
    target.mCertification = view;
    viewCertification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_black_list, "field 'mFrameBlacklist' and method 'onClickListener'");
    target.mFrameBlacklist = view;
    viewFrameBlacklist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    // findRequiredViewAsType also casts, throwing if the view found has another type, e.g. a view
    // at mine_tv_earned that is not a TextView.
    target.mTvEarned = Utils.findRequiredViewAsType(source, R.id.mine_tv_earned, "field 'mTvEarned'", TextView.class);
    target.mGroupAccountInfo = Utils.findRequiredViewAsType(source, R.id.linear_account, "field 'mGroupAccountInfo'", ViewGroup.class);
    target.mGroupCallData = Utils.findRequiredViewAsType(source, R.id.linear_call_data, "field 'mGroupCallData'", ViewGroup.class);
    target.mTvBlacklistSize = Utils.findRequiredViewAsType(source, R.id.mine_tv_blacklist_size, "field 'mTvBlacklistSize'", TextView.class);
    target.mTvCallPercent = Utils.findRequiredViewAsType(source, R.id.tv_accept_call_percent, "field 'mTvCallPercent'", TextView.class);
    target.mTvAccountTitle = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccountTitle'", TextView.class);
    target.mTvCallTime = Utils.findRequiredViewAsType(source, R.id.tv_video_call_time, "field 'mTvCallTime'", TextView.class);
    target.mCallSwitch = Utils.findRequiredViewAsType(source, R.id.call_switch, "field 'mCallSwitch'", SwitchCompat.class);
    target.mTvChatPrice = Utils.findRequiredViewAsType(source, R.id.tv_chat_price, "field 'mTvChatPrice'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", RatingBar.class);
    // Kept as a plain View, so no cast and no type check happens here.
    target.mRedPoint = Utils.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClickListener'");
    // Looked up and cast in two steps because the uncast view is still needed for viewLogin and
    // its click listener.
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.mVerified = Utils.findRequiredViewAsType(source, R.id.iv_verified, "field 'mVerified'", ImageView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    // These six views are bound for clicks only. The fragment has no field for them, so unbind
    // only removes their listeners.
    view = Utils.findRequiredView(source, R.id.mine_frame_order, "method 'onClickListener'");
    viewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_invite, "method 'onClickListener'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_settings, "method 'onClickListener'");
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_recommend, "method 'onClickListener'");
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_followers, "method 'onClickListener'");
    viewFollowers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_following, "method 'onClickListener'");
    viewFollowing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });

    // The dimensions come from source's context; getDimensionPixelSize rounds each to a whole
    // pixel count.
    Resources res = source.getContext().getResources();
    // Dimension resources come from yueke.camera.R, while the view ids above come from
    // com.live.hola.chat.R.
    target.mMinHeight = res.getDimensionPixelSize(yueke.camera.R.dimen.y150);
    target.mMaxHeight = res.getDimensionPixelSize(yueke.camera.R.dimen.y240);
    target.mBeanSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x40);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be collected even while the fragment itself
    // lives on.
    target.mFrameAccount = null;
    target.mCertification = null;
    target.mFrameBlacklist = null;
    target.mTvEarned = null;
    target.mGroupAccountInfo = null;
    target.mGroupCallData = null;
    target.mTvBlacklistSize = null;
    target.mTvCallPercent = null;
    target.mTvAccountTitle = null;
    target.mTvCallTime = null;
    target.mCallSwitch = null;
    target.mTvChatPrice = null;
    target.mRatingBar = null;
    target.mRedPoint = null;
    target.login = null;
    target.mVerified = null;
    target.mDesc = null;

    // Removing each listener breaks the path from the view to the fragment that the captured
    // target creates.
    viewFrameAccount.setOnClickListener(null);
    viewFrameAccount = null;
    viewCertification.setOnClickListener(null);
    viewCertification = null;
    viewFrameBlacklist.setOnClickListener(null);
    viewFrameBlacklist = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewOrder.setOnClickListener(null);
    viewOrder = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewFollowers.setOnClickListener(null);
    viewFollowers = null;
    viewFollowing.setOnClickListener(null);
    viewFollowing = null;
  }
}

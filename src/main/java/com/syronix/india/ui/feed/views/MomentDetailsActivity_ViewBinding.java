/*
 * Binds MomentDetailsActivity's views and size values. The one-argument constructor uses the
 * window's decor view as the root for all lookups. The two-argument constructor finds each
 * required view by id, checks its expected type, stores it in the activity's fields, and then
 * reads four dimension resources as pixel sizes. unbind clears the view fields once and throws if
 * called again.
 */
package com.syronix.india.ui.feed.views;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syronix.india.ui.widgets.ImageViewCheckBox;
import com.syronix.india.ui.widgets.ninegrid.NineGridImageView;
import com.syronix.india.ui.widgets.spannable.ExpandTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

/**
 * Holds the activity until unbind; a null target marks the bindings as already cleared.
 */
public class MomentDetailsActivity_ViewBinding implements Unbinder {
  private MomentDetailsActivity target;

  @UiThread
  public MomentDetailsActivity_ViewBinding(MomentDetailsActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MomentDetailsActivity_ViewBinding(MomentDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name appears in that error.
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mSdvCover = Utils.findRequiredViewAsType(source, R.id.feed_item_image, "field 'mSdvCover'", SimpleDraweeView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mCallState = Utils.findRequiredViewAsType(source, R.id.call_state, "field 'mCallState'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'mTvRole'", TextView.class);
    target.mMivImages = Utils.findRequiredViewAsType(source, R.id.miv_images, "field 'mMivImages'", NineGridImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", ExpandTextView.class);
    target.mTvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'mTvAudioDuration'", TextView.class);
    target.mFrameAudio = Utils.findRequiredViewAsType(source, R.id.frame_audio, "field 'mFrameAudio'", LinearLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTotalReward = Utils.findRequiredViewAsType(source, R.id.tv_total_reward, "field 'mTvTotalReward'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'mTvLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    target.mIvLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mIvLike'", ImageViewCheckBox.class);
    // These seven are bound as plain View with no cast, so any view type at these ids is accepted.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mGroupVideo = Utils.findRequiredView(source, R.id.group_video, "field 'mGroupVideo'");
    target.mStatus = Utils.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mIvBean = Utils.findRequiredView(source, R.id.bean, "field 'mIvBean'");
    target.mIvRedPacket = Utils.findRequiredView(source, R.id.iv_red_packet, "field 'mIvRedPacket'");
    target.mIvComment = Utils.findRequiredView(source, R.id.iv_comment, "field 'mIvComment'");
    target.mArea = Utils.findRequiredView(source, R.id.linear_area, "field 'mArea'");
    // Resources come from the source view's context, so sizes follow that context's configuration.
    Resources resources = source.getContext().getResources();
    // getDimensionPixelSize converts each dimension to whole pixels for the current screen
    // density, so these values differ between devices.
    target.mAudioMinWidth = resources.getDimensionPixelSize(yueke.camera.R.dimen.x200);
    target.mAudioMaxWidth = resources.getDimensionPixelSize(yueke.camera.R.dimen.x400);
    target.mHeaderDianzanHeight = resources.getDimensionPixelSize(yueke.camera.R.dimen.x120);
    // The sizes are read once here at bind time and stored as plain ints on the activity.
    target.mStatusMinHeight = resources.getDimensionPixelSize(yueke.camera.R.dimen.x100);
  }

  @Override
  @CallSuper
  public void unbind() {
    MomentDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a second unbind throw.
    this.target = null;

    // Only view fields are nulled; the four pixel sizes keep their values because they hold no
    // view references.
    target.mSdvAvatar = null;
    target.mSdvCover = null;
    target.mIvVip = null;
    target.mCallState = null;
    target.mTvNickname = null;
    target.mTvRole = null;
    target.mMivImages = null;
    target.mTvContent = null;
    target.mTvAudioDuration = null;
    target.mFrameAudio = null;
    target.mTvTime = null;
    target.mTvTotalReward = null;
    target.mTvArea = null;
    target.mTvLike = null;
    target.mTvComment = null;
    target.mIvLike = null;
    target.mDivider = null;
    target.mGroupVideo = null;
    target.mStatus = null;
    target.mIvBean = null;
    target.mIvRedPacket = null;
    target.mIvComment = null;
    // Unlike the following-feed binding, no click listeners are set here, so only field references
    // need clearing.
    target.mArea = null;
  }
}

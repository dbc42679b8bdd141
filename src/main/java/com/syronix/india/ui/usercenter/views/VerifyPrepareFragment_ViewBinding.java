/*
 * Finds the five views of the prepare page by ID and stores them in VerifyPrepareFragment's
 * fields. Each lookup is required, so a missing or wrongly typed view fails at bind time with a
 * message naming the field. unbind clears those fields once and throws on a second call.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class VerifyPrepareFragment_ViewBinding implements Unbinder {
  private VerifyPrepareFragment target;

  @UiThread
  public VerifyPrepareFragment_ViewBinding(VerifyPrepareFragment target, View source) {
    this.target = target;

    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mBtnVerify = Utils.findRequiredViewAsType(source, R.id.btn_verify, "field 'mBtnVerify'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    // mIvVip is bound as a plain View, so no type check is made.
    target.mIvVip = Utils.findRequiredView(source, R.id.iv_vip, "field 'mIvVip'");
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifyPrepareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mBtnVerify = null;
    target.mTvId = null;
    target.mIvVip = null;
    target.mTvNickname = null;
  }
}

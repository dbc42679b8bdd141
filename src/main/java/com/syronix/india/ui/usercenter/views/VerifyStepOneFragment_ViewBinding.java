/*
 * Connects the verification fragment's annotated fields and click handlers to its inflated layout.
 * The constructor looks up each required view by id, casts and stores it on the fragment, and
 * attaches debounced click listeners that call onClick (passing the tapped view) or onClickSubmit.
 * It then resolves the two colors and the title string from the view's context resources. unbind
 * reverses this: it nulls the fragment's view fields, detaches every listener and can run only
 * once.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class VerifyStepOneFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private VerifyStepOneFragment target;

  /**
   * Each clickable view is kept so unbind can remove its listener later.
   */
  private View avatarView;

  private View submitView;

  private View areaView;

  private View verifyView;

  private View characterView;

  private View birthdayView;

  private View industryView;

  @UiThread
  public VerifyStepOneFragment_ViewBinding(final VerifyStepOneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, naming both
    // the field and the method it serves.
    view = Utils.findRequiredView(source, R.id.sdv_avatar, "field 'mSdvAvatar' and method 'onClick'");
    target.mSdvAvatar = Utils.castView(view, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    avatarView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not launch two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.info_tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'mTvBirth'", TextView.class);
    target.mTvArea1 = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea1'", TextView.class);
    target.mArea = Utils.findRequiredView(source, R.id.linear_area, "field 'mArea'");
    target.mFramePhone = Utils.findRequiredViewAsType(source, R.id.info_frame_phone, "field 'mFramePhone'", FrameLayout.class);
    target.mLinearIndustry = Utils.findRequiredViewAsType(source, R.id.linear_industry, "field 'mLinearIndustry'", LinearLayout.class);
    target.mLinearCharacter = Utils.findRequiredViewAsType(source, R.id.linear_character, "field 'mLinearCharacter'", LinearLayout.class);
    target.mTvPhoneState = Utils.findRequiredViewAsType(source, R.id.info_tv_phone_state, "field 'mTvPhoneState'", TextView.class);
    target.mTvBoundPhone = Utils.findRequiredViewAsType(source, R.id.info_tv_bound_phone, "field 'mTvBoundPhone'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.info_tv_area, "field 'mTvArea'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.info_tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.info_tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvVerifyState = Utils.findRequiredViewAsType(source, R.id.info_tv_verify_state, "field 'mTvVerifyState'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.info_tv_gender, "field 'mTvGender'", TextView.class);
    // The submit button is not stored on the fragment; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.info_frame_area, "method 'onClick'");
    areaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_frame_verify, "method 'onClick'");
    verifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_frame_character, "method 'onClick'");
    characterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_frame_birthday, "method 'onClick'");
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_frame_industry, "method 'onClick'");
    industryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Colors and the string come from the view's context, so they match the layout's theme and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mPromptColor = ContextCompat.getColor(context, R.color.prompt_color);
    target.mNormalColor = ContextCompat.getColor(context, R.color.status_txt_color);
    target.mTitle = res.getString(R.string.verify1);
  }

  @Override
  public void unbind() {
    VerifyStepOneFragment target = this.target;
    // A second unbind throws instead of silently running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvNickname = null;
    target.mTvBirth = null;
    target.mTvArea1 = null;
    target.mArea = null;
    target.mFramePhone = null;
    target.mLinearIndustry = null;
    target.mLinearCharacter = null;
    target.mTvPhoneState = null;
    target.mTvBoundPhone = null;
    target.mTvArea = null;
    target.mTvBirthday = null;
    target.mTvConstellation = null;
    target.mTvVerifyState = null;
    target.mTvGender = null;

    // Listeners are removed so the views no longer hold references back to the fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    areaView.setOnClickListener(null);
    areaView = null;
    verifyView.setOnClickListener(null);
    verifyView = null;
    characterView.setOnClickListener(null);
    characterView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    industryView.setOnClickListener(null);
    industryView = null;
  }
}

/*
 * Binds UserInfoCompletionActivity's views from a root view. Each id is looked up as required,
 * typed views are stored in the activity's fields, and debounced click listeners call the
 * activity's handlers. The clickable views are also kept here so unbind can detach their
 * listeners; unbind runs only once and finishes with the base class.
 */
package com.syronix.india.authentication.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class UserInfoCompletionActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserInfoCompletionActivity target;

  private View avatarView;

  private View submitView;

  private View maleView;

  private View femaleView;

  private View backView;

  @UiThread
  public UserInfoCompletionActivity_ViewBinding(UserInfoCompletionActivity target) {
    // The window's decor view is used as the root, so the content view must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoCompletionActivity_ViewBinding(UserInfoCompletionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description names the field and the method, so a missing id fails with a message that
    // points to this binding.
    view = Utils.findRequiredView(source, R.id.complete_sdv_avatar, "field 'mAvatar' and method 'onClickAvatar'");
    target.mAvatar = Utils.castView(view, R.id.complete_sdv_avatar, "field 'mAvatar'", SimpleDraweeView.class);
    avatarView = view;
    // The debouncing listener drops repeat clicks that arrive before it resets, so a fast double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.complete_et_nickname, "field 'mEtNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'tv_submit' and method 'onClickFinish'");
    target.tv_submit = Utils.castView(view, R.id.submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFinish(p0);
      }
    });
    // Both gender views call the same onClickGender with the tapped view, so the handler is told
    // which one was tapped.
    view = Utils.findRequiredView(source, R.id.tv_male, "field 'tv_male' and method 'onClickGender'");
    target.tv_male = Utils.castView(view, R.id.tv_male, "field 'tv_male'", TextView.class);
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_female, "field 'tv_female' and method 'onClickGender'");
    target.tv_female = Utils.castView(view, R.id.tv_female, "field 'tv_female'", TextView.class);
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGender(p0);
      }
    });
    // The back button has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.toolbar_iv_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoCompletionActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mEtNickname = null;
    target.tv_submit = null;
    target.tv_male = null;
    target.tv_female = null;

    // Detaching the listeners removes the anonymous classes' hold on target, so the views no
    // longer reach the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}

/*
 * Binds ChangeNicknameActivity's nickname box and title string and routes the submit view to
 * onClickFinish. The title is read from the root view's resources during binding, so it is set
 * before onCreate passes it on. unbind clears the box and the submit listener and throws if called
 * twice.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class ChangeNicknameActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private ChangeNicknameActivity target;

  private View viewSubmit;

  @UiThread
  public ChangeNicknameActivity_ViewBinding(ChangeNicknameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNicknameActivity_ViewBinding(final ChangeNicknameActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.profile_et_nickname, "field 'mEtNickname'", EditText.class);
    // The submit view has no field; it is looked up only to attach a debounced listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickFinish'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFinish();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // unbind leaves mTitle set; only the view reference and the listener are released.
    target.mTitle = res.getString(R.string.change_nickname);
  }

  @Override
  public void unbind() {
    ChangeNicknameActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEtNickname = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    super.unbind();
  }
}

/*
 * Binds PartnerBindActivity's twelve view fields from the source view and routes four views'
 * clicks to its onClick handler, then clears both on unbind. The constructor assigns each field
 * from a required lookup and sets debouncing listeners on pwd switcher, get-code, countdown and
 * ok. Those four views are kept here so unbind can detach their listeners. unbind is allowed once,
 * and the superclass is bound first and unbound last.
 */
package com.syronix.india.authentication.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class PartnerBindActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Activity being bound; nulled on unbind and checked to detect a second unbind.
   */
  private PartnerBindActivity target;

  private View viewPwdSwitcher;

  private View viewGetCode;

  private View viewCodeCountdown;

  private View viewIvOk;

  @UiThread
  public PartnerBindActivity_ViewBinding(PartnerBindActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerBindActivity_ViewBinding(final PartnerBindActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvBindMobile = Utils.findRequiredViewAsType(source, R.id.tv_bind_mobile, "field 'mTvBindMobile'", TextView.class);
    target.mTvBindTxt = Utils.findRequiredViewAsType(source, R.id.tv_bind_txt, "field 'mTvBindTxt'", TextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    // Views that are both fields and click targets are found once as View and then cast, so the
    // same instance gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.iv_pwd_switcher, "field 'mIvPwdSwitcher' and method 'onClick'");
    target.mIvPwdSwitcher = Utils.castView(view, R.id.iv_pwd_switcher, "field 'mIvPwdSwitcher'", ImageView.class);
    viewPwdSwitcher = view;
    // All four listeners forward to the same onClick, which branches on the clicked view's id;
    // debouncing drops a repeat click while one is still being handled.
    viewPwdSwitcher.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    viewGetCode.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_code_countdown, "field 'mTvCodeCountdown' and method 'onClick'");
    target.mTvCodeCountdown = Utils.castView(view, R.id.tv_code_countdown, "field 'mTvCodeCountdown'", TextView.class);
    viewCodeCountdown = view;
    viewCodeCountdown.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.login_et_pwd, "field 'mEtPwd'", EditText.class);
    // iv_ok has no field on the activity; it is kept here only so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.iv_ok, "method 'onClick'");
    viewIvOk = view;
    viewIvOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerBindActivity target = this.target;
    // A second unbind throws rather than clearing an activity that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSdvAvatar = null;
    target.mTvNickname = null;
    target.mTvBindMobile = null;
    target.mTvBindTxt = null;
    target.mTvId = null;
    target.mTvType = null;
    target.mIvPwdSwitcher = null;
    target.mEtMobile = null;
    target.mEtCode = null;
    target.mTvGetCode = null;
    target.mTvCodeCountdown = null;
    target.mEtPwd = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    viewPwdSwitcher.setOnClickListener(null);
    viewPwdSwitcher = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewCodeCountdown.setOnClickListener(null);
    viewCodeCountdown = null;
    viewIvOk.setOnClickListener(null);
    viewIvOk = null;

    // Superclass bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}

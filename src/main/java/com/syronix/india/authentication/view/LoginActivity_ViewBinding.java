/*
 * Binds the login screen's views into fields of LoginActivity and routes their clicks to its
 * handlers, then undoes all of it on unbind. The constructor looks up each view in the source
 * view, checks or casts its type, and assigns it to the activity. Six views get a debouncing click
 * listener: five forward to target.onClickListener(v) and ll_city calls target.onClickCity().
 * Those six views are also kept here so unbind can detach their listeners. unbind may run only
 * once, and the superclass is bound first and unbound last.
 */
package com.syronix.india.authentication.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class LoginActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null and also uses it as the flag that the bindings
   * were already cleared.
   */
  private LoginActivity target;

  /**
   * Each of the six View fields holds a view that has a click listener, so unbind can remove it;
   * four of them have no matching field on the activity.
   */
  private View viewIvOk;

  private View viewLlCity;

  private View viewQuickReg;

  private View viewForgetPwd;

  private View viewToolbarMore;

  private View viewToolbarBack;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no root given, the whole window decor view is searched, so the activity's content view
    // must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // Superclass bindings are made first; unbind releases them last.
    super(target, source);

    this.target = target;

    View view;
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.login_et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.login_et_pwd, "field 'mEtPwd'", EditText.class);
    // iv_ok is both a field and a click target, so it is looked up once as a plain View and then
    // cast to TextView; a missing or wrongly typed view fails with an error naming the field.
    view = Utils.findRequiredView(source, R.id.iv_ok, "field 'ivok' and method 'onClickListener'");
    target.ivok = Utils.castView(view, R.id.iv_ok, "field 'ivok'", TextView.class);
    viewIvOk = view;
    // A debouncing listener ignores a repeat click that lands while an earlier click is still
    // being handled, so a quick double tap does not run the handler twice.
    viewIvOk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.common_toolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'common_toolbar'", FrameLayout.class);
    target.iv_goole = Utils.findRequiredViewAsType(source, R.id.iv_goole, "field 'iv_goole'", ImageView.class);
    target.iv_facebook = Utils.findRequiredViewAsType(source, R.id.iv_facebook, "field 'iv_facebook'", ImageView.class);
    target.relContent = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'relContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_city, "field 'll_city' and method 'onClickCity'");
    target.ll_city = Utils.castView(view, R.id.ll_city, "field 'll_city'", LinearLayout.class);
    viewLlCity = view;
    viewLlCity.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other five listeners, this one calls the city handler without passing the
        // clicked view.
        target.onClickCity();
      }
    });
    target.llLoginRoot = Utils.findRequiredView(source, R.id.ll_login_root, "field 'llLoginRoot'");
    // These four views have no field on the activity; they share onClickListener, which must tell
    // them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.login_tv_quick_reg, "method 'onClickListener'");
    viewQuickReg = view;
    viewQuickReg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_forget_pwd, "method 'onClickListener'");
    viewForgetPwd = view;
    viewForgetPwd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "method 'onClickListener'");
    viewToolbarMore = view;
    viewToolbarMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_iv_back, "method 'onClickListener'");
    viewToolbarBack = view;
    viewToolbarBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws here instead of clearing fields on an activity that is no longer
    // tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding references to the views after unbinding.
    target.mEtMobile = null;
    target.mEtPwd = null;
    target.ivok = null;
    target.tv_city = null;
    target.common_toolbar = null;
    target.iv_goole = null;
    target.iv_facebook = null;
    target.relContent = null;
    target.ll_city = null;
    target.llLoginRoot = null;

    // Removing each listener drops the anonymous class, which captures the activity, from the
    // view.
    viewIvOk.setOnClickListener(null);
    viewIvOk = null;
    viewLlCity.setOnClickListener(null);
    viewLlCity = null;
    viewQuickReg.setOnClickListener(null);
    viewQuickReg = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewToolbarMore.setOnClickListener(null);
    viewToolbarMore = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;

    super.unbind();
  }
}

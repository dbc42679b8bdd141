package com.syronix.india.authentication.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.a.a_2;
import butterknife.a.c_2;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class LoginActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private LoginActivity target;

  private View viewIvOk;

  private View viewLlCity;

  private View viewQuickReg;

  private View viewForgetPwd;

  private View viewToolbarMore;

  private View viewToolbarBack;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtMobile = c_2.a(source, R.id.login_et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtPwd = c_2.a(source, R.id.login_et_pwd, "field 'mEtPwd'", EditText.class);
    view = c_2.a(source, R.id.iv_ok, "field 'ivok' and method 'onClickListener'");
    target.ivok = c_2.b(view, R.id.iv_ok, "field 'ivok'", TextView.class);
    viewIvOk = view;
    viewIvOk.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickListener(v);
      }
    });
    target.tv_city = c_2.a(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.common_toolbar = c_2.a(source, R.id.common_toolbar, "field 'common_toolbar'", FrameLayout.class);
    target.iv_goole = c_2.a(source, R.id.iv_goole, "field 'iv_goole'", ImageView.class);
    target.iv_facebook = c_2.a(source, R.id.iv_facebook, "field 'iv_facebook'", ImageView.class);
    target.relContent = c_2.a(source, R.id.rel_content, "field 'relContent'", LinearLayout.class);
    view = c_2.a(source, R.id.ll_city, "field 'll_city' and method 'onClickCity'");
    target.ll_city = c_2.b(view, R.id.ll_city, "field 'll_city'", LinearLayout.class);
    viewLlCity = view;
    viewLlCity.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickCity();
      }
    });
    target.llLoginRoot = c_2.a(source, R.id.ll_login_root, "field 'llLoginRoot'");
    view = c_2.a(source, R.id.login_tv_quick_reg, "method 'onClickListener'");
    viewQuickReg = view;
    viewQuickReg.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickListener(v);
      }
    });
    view = c_2.a(source, R.id.login_tv_forget_pwd, "method 'onClickListener'");
    viewForgetPwd = view;
    viewForgetPwd.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickListener(v);
      }
    });
    view = c_2.a(source, R.id.toolbar_tv_more, "method 'onClickListener'");
    viewToolbarMore = view;
    viewToolbarMore.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickListener(v);
      }
    });
    view = c_2.a(source, R.id.toolbar_iv_back, "method 'onClickListener'");
    viewToolbarBack = view;
    viewToolbarBack.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClickListener(v);
      }
    });
  }
}

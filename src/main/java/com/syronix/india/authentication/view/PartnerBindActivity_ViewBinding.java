package com.syronix.india.authentication.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.a.a_2;
import butterknife.a.c_2;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class PartnerBindActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private PartnerBindActivity target;

  private View viewPwdSwitcher;

  private View viewGetCode;

  private View viewCodeCountdown;

  private View viewIvOk;

  @UiThread
  public PartnerBindActivity_ViewBinding(PartnerBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerBindActivity_ViewBinding(final PartnerBindActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSdvAvatar = c_2.a(source, R.id.sdv_avatar, "field 'mSdvAvatar'", SimpleDraweeView.class);
    target.mTvNickname = c_2.a(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvBindMobile = c_2.a(source, R.id.tv_bind_mobile, "field 'mTvBindMobile'", TextView.class);
    target.mTvBindTxt = c_2.a(source, R.id.tv_bind_txt, "field 'mTvBindTxt'", TextView.class);
    target.mTvId = c_2.a(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvType = c_2.a(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    view = c_2.a(source, R.id.iv_pwd_switcher, "field 'mIvPwdSwitcher' and method 'onClick'");
    target.mIvPwdSwitcher = c_2.b(view, R.id.iv_pwd_switcher, "field 'mIvPwdSwitcher'", ImageView.class);
    viewPwdSwitcher = view;
    viewPwdSwitcher.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.mEtMobile = c_2.a(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtCode = c_2.a(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    view = c_2.a(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onClick'");
    target.mTvGetCode = c_2.b(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    viewGetCode = view;
    viewGetCode.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = c_2.a(source, R.id.tv_code_countdown, "field 'mTvCodeCountdown' and method 'onClick'");
    target.mTvCodeCountdown = c_2.b(view, R.id.tv_code_countdown, "field 'mTvCodeCountdown'", TextView.class);
    viewCodeCountdown = view;
    viewCodeCountdown.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.mEtPwd = c_2.a(source, R.id.login_et_pwd, "field 'mEtPwd'", EditText.class);
    view = c_2.a(source, R.id.iv_ok, "method 'onClick'");
    viewIvOk = view;
    viewIvOk.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }
}

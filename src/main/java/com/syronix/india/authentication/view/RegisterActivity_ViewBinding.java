package com.syronix.india.authentication.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

/**
 * Binds RegisterActivity's views and click handlers, keeping each clicked view in a field.
 */
public class RegisterActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private RegisterActivity target;
    private View tvVerifyHintView;
    private View tvSendSecView;
    private View tvAgreementView;
    private View llCityView;


    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        // The base class binds the shared title views first.
        super(target, source);
        this.target = target;
        target.mEtMobile = butterknife.a.c_2.a(source, R.id.reg_et_mobile, "field 'mEtMobile'", EditText.class);
        target.mEtCode = butterknife.a.c_2.a(source, R.id.reg_et_verify, "field 'mEtCode'", EditText.class);
        target.mEtPwd = butterknife.a.c_2.a(source, R.id.reg_et_pwd, "field 'mEtPwd'", EditText.class);
        // No listener is set for mNext here. Its clicks are handled by the chain in
        // RegisterActivity.onCreate.
        target.mNext = butterknife.a.c_2.a(source, R.id.toolbar_tv_more, "field 'mNext'");
        target.mOk = butterknife.a.c_2.a(source, R.id.iv_ok, "field 'mOk'", TextView.class);
        View viewSource = butterknife.a.c_2.a(source, R.id.reg_tv_verify_hint, "field 'mTvCode' and method 'onClick'");
        target.mTvCode = butterknife.a.c_2.b(viewSource, R.id.reg_tv_verify_hint, "field 'mTvCode'", TextView.class);
        tvVerifyHintView = viewSource;
        // The verify hint and mSec both call onClick, so tapping either one requests a code.
        // startCountdown later sets mSec's listener to the activity directly.
        tvVerifyHintView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        viewSource = butterknife.a.c_2.a(source, R.id.reg_tv_code_send_sec, "field 'mSec' and method 'onClick'");
        target.mSec = butterknife.a.c_2.b(viewSource, R.id.reg_tv_code_send_sec, "field 'mSec'", TextView.class);
        tvSendSecView = viewSource;
        tvSendSecView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.onClick(p0);
            }
        });
        target.relContent = butterknife.a.c_2.a(source, R.id.rel_content, "field 'relContent'", LinearLayout.class);
        target.llLoginRoot = butterknife.a.c_2.a(source, R.id.ll_login_root, "field 'llLoginRoot'");
        viewSource = butterknife.a.c_2.a(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClickAgreement'");
        target.tv_user_agreement = butterknife.a.c_2.b(viewSource, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
        tvAgreementView = viewSource;
        tvAgreementView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.onClickAgreement();
            }
        });
        target.tv_city = butterknife.a.c_2.a(source, R.id.tv_city, "field 'tv_city'", TextView.class);
        target.tv_title = butterknife.a.c_2.a(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_user_agreement = butterknife.a.c_2.a(source, R.id.ll_user_agreement, "field 'll_user_agreement'", LinearLayout.class);
        viewSource = butterknife.a.c_2.a(source, R.id.ll_city, "field 'll_cityCode' and method 'onClickCity'");
        target.ll_cityCode = butterknife.a.c_2.b(viewSource, R.id.ll_city, "field 'll_cityCode'", LinearLayout.class);
        llCityView = viewSource;
        // Binding happens in onCreate before initPhone, so initPhone's setClickable(false) on
        // ll_city still applies after this listener is set.
        llCityView.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View p0) {
                target.onClickCity();
            }
        });
    }
}

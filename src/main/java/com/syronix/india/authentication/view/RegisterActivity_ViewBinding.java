/*
 * Assigns RegisterActivity's view fields from the views with matching ids under a source view,
 * attaches click listeners to four of them, and undoes all of this in unbind. The constructor
 * first lets BaseTitleActivity_ViewBinding bind the base class's views. unbind clears this class's
 * fields and listeners before calling the superclass, so release runs in reverse order. Each
 * lookup fails with a message naming the field if the id is missing or has the wrong type. Both
 * the verification hint and the countdown label call RegisterActivity.onClick; the agreement text
 * and the city row call their own handlers.
 */
package com.syronix.india.authentication.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class RegisterActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    /**
     * unbind sets this to null, and null marks a binding that is already released.
     */
    private RegisterActivity target;
    /**
     * The four views that carry listeners are kept so unbind can detach those listeners after the
     * target's fields are cleared.
     */
    private View tvVerifyHintView;
    private View tvSendSecView;
    private View tvAgreementView;
    private View llCityView;


    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the root, so ids anywhere in the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mEtMobile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reg_et_mobile, "field 'mEtMobile'", EditText.class);
        target.mEtCode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reg_et_verify, "field 'mEtCode'", EditText.class);
        target.mEtPwd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reg_et_pwd, "field 'mEtPwd'", EditText.class);
        // Bound as a plain View because only clicks on it are used.
        target.mNext = butterknife.internal.Utils.findRequiredView(source, R.id.toolbar_tv_more, "field 'mNext'");
        target.mOk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_ok, "field 'mOk'", TextView.class);
        // One lookup serves both the field and the listener; the description string names both, so
        // a missing view reports which binding needed it.
        View viewSource = butterknife.internal.Utils.findRequiredView(source, R.id.reg_tv_verify_hint, "field 'mTvCode' and method 'onClick'");
        target.mTvCode = butterknife.internal.Utils.castView(viewSource, R.id.reg_tv_verify_hint, "field 'mTvCode'", TextView.class);
        tvVerifyHintView = viewSource;
        tvVerifyHintView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewSource = butterknife.internal.Utils.findRequiredView(source, R.id.reg_tv_code_send_sec, "field 'mSec' and method 'onClick'");
        target.mSec = butterknife.internal.Utils.castView(viewSource, R.id.reg_tv_code_send_sec, "field 'mSec'", TextView.class);
        tvSendSecView = viewSource;
        // RegisterActivity replaces mSec's listener with itself each time a countdown completes,
        // so after a countdown this debouncing listener is no longer the one attached.
        tvSendSecView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.relContent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'relContent'", LinearLayout.class);
        target.llLoginRoot = butterknife.internal.Utils.findRequiredView(source, R.id.ll_login_root, "field 'llLoginRoot'");
        viewSource = butterknife.internal.Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement' and method 'onClickAgreement'");
        target.tv_user_agreement = butterknife.internal.Utils.castView(viewSource, R.id.tv_user_agreement, "field 'tv_user_agreement'", TextView.class);
        tvAgreementView = viewSource;
        tvAgreementView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAgreement();
            }
        });
        target.tv_city = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
        // This id comes from the io.rong.imkit R class rather than the app's own R.
        target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
        target.ll_user_agreement = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_user_agreement, "field 'll_user_agreement'", LinearLayout.class);
        viewSource = butterknife.internal.Utils.findRequiredView(source, R.id.ll_city, "field 'll_cityCode' and method 'onClickCity'");
        target.ll_cityCode = butterknife.internal.Utils.castView(viewSource, R.id.ll_city, "field 'll_cityCode'", LinearLayout.class);
        llCityView = viewSource;
        llCityView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind throws here instead of failing later on views that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtMobile = null;
        target.mEtCode = null;
        target.mEtPwd = null;
        target.mNext = null;
        target.mOk = null;
        target.mTvCode = null;
        target.mSec = null;
        target.relContent = null;
        target.llLoginRoot = null;
        target.tv_user_agreement = null;
        target.tv_city = null;
        target.tv_title = null;
        target.ll_user_agreement = null;
        target.ll_cityCode = null;

        // Removing the listeners stops the views from holding references to the target through the
        // anonymous listeners.
        tvVerifyHintView.setOnClickListener(null);
        tvVerifyHintView = null;
        tvSendSecView.setOnClickListener(null);
        tvSendSecView = null;
        tvAgreementView.setOnClickListener(null);
        tvAgreementView = null;
        llCityView.setOnClickListener(null);
        llCityView = null;

        // Runs last, so the base class's bindings are released after this class's.
        super.unbind();
    }
}

/*
 * Connects BindMobileActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each view by id, stores it in the activity's package-visible field and
 * attaches click listeners that forward to onClick or onClickCity. unbind reverses all of it and
 * may run only once.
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
import com.live.hola.chat.R;

public class BindMobileActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private BindMobileActivity target;
    private View verifyHintView;
    private View sendSecView;
    private View cityView;

    @UiThread
    public BindMobileActivity_ViewBinding(BindMobileActivity target) {
        // Uses the window's decor view as the root, so every id is looked up in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Throws when a view is missing or of the wrong type, quoting the description string so
        // the failing field is named.
        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.reg_et_mobile, "field 'mEtMobile'", EditText.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.reg_et_verify, "field 'mEtCode'", EditText.class);
        target.mNext = Utils.findRequiredView(source, R.id.toolbar_tv_more, "field 'mNext'");
        target.mOk = Utils.findRequiredView(source, R.id.bind_iv_ok, "field 'mOk'");
        // This one view serves as both the mTvCode field and an onClick source, so it is found
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.reg_tv_verify_hint, "field 'mTvCode' and method 'onClick'");
        target.mTvCode = Utils.castView(view, R.id.reg_tv_verify_hint, "field 'mTvCode'", TextView.class);
        // Kept so unbind can remove the listener after the activity's fields are cleared.
        verifyHintView = view;
        // DebouncingOnClickListener drops a further click that arrives before the previous one has
        // been handled, then forwards to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.reg_tv_code_send_sec, "field 'mSec' and method 'onClick'");
        target.mSec = Utils.castView(view, R.id.reg_tv_code_send_sec, "field 'mSec'", TextView.class);
        sendSecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
        // ll_city has no field in the activity, only a click handler, so the view is held only in
        // cityView.
        view = Utils.findRequiredView(source, R.id.ll_city, "method 'onClickCity'");
        cityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickCity();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindMobileActivity target = this.target;
        // A second call finds target already null and fails rather than touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtMobile = null;
        target.mEtCode = null;
        target.mNext = null;
        target.mOk = null;
        target.mTvCode = null;
        target.mSec = null;
        target.tv_city = null;

        // The listeners are removed so the views no longer hold references back to the activity.
        verifyHintView.setOnClickListener(null);
        verifyHintView = null;
        sendSecView.setOnClickListener(null);
        sendSecView = null;
        cityView.setOnClickListener(null);
        cityView = null;

        // Called last so the base class releases its own bindings after this one.
        super.unbind();
    }
}

/*
 * Binds CheckMobileActivity's annotated view fields to views found by id and sends taps on the
 * send hint and countdown views to the activity's onClick. The constructor fills these fields
 * after the superclass binds its own. unbind clears them and detaches both listeners, which is why
 * the two tappable views are kept here.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class CheckMobileActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private CheckMobileActivity target;
    private View verifyHintView;
    private View sendSecView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    @UiThread
    public CheckMobileActivity_ViewBinding(CheckMobileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckMobileActivity_ViewBinding(final CheckMobileActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing, and the typed lookups also throw when the view
        // has another type; the quoted text names the field in that error.
        target.mMobile = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mMobile'", TextView.class);
        target.mEtCode = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.reg_et_verify, "field 'mEtCode'", EditText.class);
        target.mNext = butterknife.internal.Utils.findRequiredView(source, R.id.toolbar_tv_more, "field 'mNext'");
        target.mOk = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bind_iv_ok, "field 'mOk'", TextView.class);
        View view;
        // Each tappable view is looked up once, then both stored in the field and given the click
        // listener.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.reg_tv_verify_hint, "field 'mTvCode' and method 'onClick'");
        target.mTvCode = butterknife.internal.Utils.castView(view, R.id.reg_tv_verify_hint, "field 'mTvCode'", TextView.class);
        verifyHintView = view;
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, then forwards to target.onClick.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.reg_tv_code_send_sec, "field 'mSec' and method 'onClick'");
        target.mSec = butterknife.internal.Utils.castView(view, R.id.reg_tv_code_send_sec, "field 'mSec'", TextView.class);
        sendSecView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * A second unbind throws. This class's fields and listeners are cleared before the superclass
     * releases its own.
     */
    @Override
    public void unbind() {
        CheckMobileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mMobile = null;
        target.mEtCode = null;
        target.mNext = null;
        target.mOk = null;
        target.mTvCode = null;
        target.mSec = null;

        // Removing the listeners stops these views from holding the activity through the anonymous
        // listener.
        verifyHintView.setOnClickListener(null);
        verifyHintView = null;
        sendSecView.setOnClickListener(null);
        sendSecView = null;

        super.unbind();
    }
}

/*
 * Connects a RechargeActivity to its layout after the base title bar binding. Each field is looked
 * up as a required view in the root, and the two submit views forward taps to onViewClicked
 * through debouncing listeners. unbind clears the fields, detaches those listeners and then lets
 * the base class clear its own bindings; a second unbind throws.
 */
package com.syronix.india.pay;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class RechargeActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private RechargeActivity target;
    private View             viewTvSubmitPay;
    private View             viewTvSubmit;

    @UiThread
    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Without an explicit root, views are searched in the window's decor view, so the content
        // view must already be set when binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        // Base title bar fields are bound first.
        super(target, source);
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        // Required views throw with the field name in the message when the id is missing or holds
        // another view type.
        View view = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmit' and method 'onViewClicked'");
        target.mSubmit = Utils.castView(view, R.id.tv_submit, "field 'mSubmit'", TextView.class);
        viewTvSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.earn_tv_mine_money = Utils.findRequiredViewAsType(source, R.id.earn_tv_mine_money, "field 'earn_tv_mine_money'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_submit_pay, "field 'tv_submit_pay' and method 'onViewClicked'");
        target.tv_submit_pay = Utils.castView(view, R.id.tv_submit_pay, "field 'tv_submit_pay'", TextView.class);
        viewTvSubmitPay = view;
        // Setting this listener also makes tv_submit_pay clickable, which is why onCreate disables
        // it after binding.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.relContent = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'relContent'", LinearLayout.class);
        // Bound as a plain View, matching the field's declared type.
        target.llLoginRoot = Utils.findRequiredView(source, R.id.ll_login_root, "field 'llLoginRoot'");
    }

    public void unbind() {
        RechargeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before anything else makes a repeated unbind throw instead of touching
        // cleared views.
        this.target = null;

        target.mRv = null;
        target.mEtCode = null;
        target.mSubmit = null;
        target.earn_tv_mine_money = null;
        target.tv_submit_pay = null;
        target.relContent = null;
        target.llLoginRoot = null;

        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
        viewTvSubmitPay.setOnClickListener(null);
        viewTvSubmitPay = null;

        // Base bindings are released last, after this class's own fields and listeners.
        super.unbind();
    }
}

/*
 * Wires a PayDialog to the views of its inflated layout. Each required view is looked up in the
 * given root, cast and stored in the dialog's fields, and the pay, recharge and cancel views
 * forward taps to PayDialog.onClick. The three clickable views are also kept here so unbind can
 * detach their listeners; after that, a second unbind fails.
 */
package com.syronix.india.pay;

import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class PayDialog_ViewBinding implements Unbinder {
    private PayDialog target;
    private View      viewCancel;
    private View      viewTvPay;
    private View      viewTvRecharge;

    @UiThread
    public PayDialog_ViewBinding(final PayDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the layout lacks
        // the id or holds another view type, so the layout and the fields must stay in step.
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        // Pay is both a field and a click source, so the view is found once, cast for the field
        // and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onClick'");
        target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
        viewTvPay = view;
        // The debouncing listener filters rapid repeated taps before forwarding them to onClick.
        // Setting a click listener also makes the view clickable, which updateButtons later
        // overrides.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge, "field 'tv_recharge' and method 'onClick'");
        target.tv_recharge = Utils.castView(view, R.id.tv_recharge, "field 'tv_recharge'", TextView.class);
        viewTvRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Cancel has no field in PayDialog; only its listener is attached, and the view is kept so
        // unbind can detach it.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Resolved once, against the layout's context, at bind time.
        target.mColorUnAvailable = ContextCompat.getColor(source.getContext(), R.color.btn_text_unavailable);
    }

    public void unbind() {
        PayDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw instead of touching views that were
        // already released.
        this.target = null;

        target.mTvPrice = null;
        target.mTvHint = null;
        target.mTvBalance = null;
        // Removing the listeners stops the views from holding the dialog through their anonymous
        // listeners.
        viewTvPay.setOnClickListener(null);
        target.mTvPay = null;
        viewTvPay = null;
        viewTvRecharge.setOnClickListener(null);
        target.tv_recharge = null;
        viewTvRecharge = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}

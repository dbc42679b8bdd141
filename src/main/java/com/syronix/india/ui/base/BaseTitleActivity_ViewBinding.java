/*
 * Wires BaseTitleActivity's back button. The required toolbar_iv_back view gets a debouncing click
 * listener that calls onClickBack, and unbind removes that listener and drops both references. The
 * one-argument constructor binds against the window's decor view.
 */
package com.syronix.india.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class BaseTitleActivity_ViewBinding implements Unbinder {
    private BaseTitleActivity target;

    private View backButton;

    @UiThread
    public BaseTitleActivity_ViewBinding(BaseTitleActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BaseTitleActivity_ViewBinding(final BaseTitleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when toolbar_iv_back is missing, unlike the null-tolerant
        // helpers in BaseTitleActivity.
        view = Utils.findRequiredView(source, R.id.toolbar_iv_back, "method 'onClickBack'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTitleActivity target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}

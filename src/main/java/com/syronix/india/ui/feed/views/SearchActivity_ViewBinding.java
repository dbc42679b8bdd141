/*
 * Connects SearchActivity's views and click handlers: the constructor looks up each required view
 * in the source, assigns the target's fields and wires debounced clicks on the close and cancel
 * views to onClose and onClick; unbind reverses all of that.
 */
package com.syronix.india.ui.feed.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View closeView;
    private View cancelView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // The one-argument form searches the window's decor view, so it must run after
        // setContentView or the required-view lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        // iv_close is fetched as a plain View first so the same reference can be kept in closeView
        // for unbind, then cast to ImageView.
        View view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClose'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws instead of
        // clearing the listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtSearch = null;
        target.mRv = null;
        target.ll_empty = null;
        target.iv_close = null;

        closeView.setOnClickListener(null);
        closeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}

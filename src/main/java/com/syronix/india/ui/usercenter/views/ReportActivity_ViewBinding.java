/*
 * Wires ReportActivity's annotated fields to its layout. Four views are looked up from the given
 * root, the toolbar submit view gets a click listener that calls onViewClicked, and three
 * dimension resources are read as pixel sizes. The base binding handles the parent activity's
 * fields. unbind clears these fields and the listener it set, and may run only once.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class ReportActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private ReportActivity target;
    private View toolbarMoreView;

    @UiThread
    public ReportActivity_ViewBinding(ReportActivity target) {
        // Uses the window's decor view as the root, so views are found anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each required lookup throws when the id is missing or the view has the wrong type, and
        // names the field in the message.
        target.mRvReason = Utils.findRequiredViewAsType(source, R.id.rv_reason, "field 'mRvReason'", RecyclerView.class);
        target.mRvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'mRvPic'", RecyclerView.class);
        target.relContent = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'relContent'", ScrollView.class);
        target.llLoginRoot = Utils.findRequiredView(source, R.id.ll_login_root, "field 'llLoginRoot'");
        View view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "method 'onViewClicked'");
        toolbarMoreView = view;
        // DebouncingOnClickListener drops repeated taps that arrive before the first one has been
        // handled, so a quick double press submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });

        Resources res = source.getContext().getResources();
        // getDimensionPixelSize converts each dimension to whole pixels for the current screen
        // density.
        target.mCoverSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x490);
        target.mItemSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x249);
        target.mGridSpacing = res.getDimensionPixelSize(yueke.camera.R.dimen.x8);
    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvReason = null;
        target.mRvPic = null;
        target.relContent = null;
        target.llLoginRoot = null;

        toolbarMoreView.setOnClickListener(null);
        toolbarMoreView = null;

        super.unbind();
    }
}

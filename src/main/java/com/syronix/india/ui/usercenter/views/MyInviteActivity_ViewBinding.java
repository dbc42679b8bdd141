/*
 * Binds MyInviteActivity's balance text and list fields by id after the superclass binding, and
 * unbind nulls them before the superclass releases its own bindings.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class MyInviteActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private MyInviteActivity target;

    @UiThread
    public MyInviteActivity_ViewBinding(MyInviteActivity target) {
        // Searches from the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyInviteActivity_ViewBinding(MyInviteActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if either id is missing or the view is not of the declared type.
        target.mTvInviteBalance = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_invite_balance, "field 'mTvInviteBalance'", TextView.class);
        target.mRv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    /**
     * A second unbind throws. The superclass then releases the title bar.
     */
    @Override
    public void unbind() {
        MyInviteActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the fields are cleared; this class registers no listeners to remove.
        target.mTvInviteBalance = null;
        target.mRv = null;

        super.unbind();
    }
}

/*
 * Binds WithdrawCashActivity's pager, tab strip, two frames and unselected colour on top of the
 * bindings made by BaseTitleActivity_ViewBinding, whose constructor runs first. unbind clears this
 * class's four view fields and then calls the parent's unbind. The colour field is a plain int and
 * is left unchanged.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.live.hola.chat.R;

public class WithdrawCashActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
    private WithdrawCashActivity target;

    @UiThread
    public WithdrawCashActivity_ViewBinding(WithdrawCashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawCashActivity_ViewBinding(WithdrawCashActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing or the view has another type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.cash_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mPagerTabs = Utils.findRequiredViewAsType(source, R.id.cash_tabs, "field 'mPagerTabs'", TabPagerIndicator.class);
        target.mFrameAccountInfo = Utils.findRequiredViewAsType(source, R.id.frame_account_info, "field 'mFrameAccountInfo'", FrameLayout.class);
        target.mFrameWithdrawing = Utils.findRequiredViewAsType(source, R.id.frame_withdrawing, "field 'mFrameWithdrawing'", FrameLayout.class);
        Context context = source.getContext();
        // The colour is resolved once from the source view's context and stored as a plain int.
        target.mUnselectedColor = ContextCompat.getColor(context, R.color.default_clickable_color);
    }

    @Override
    public void unbind() {
        WithdrawCashActivity target = this.target;
        // A second unbind throws here, before the parent's unbind is reached.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mViewPager = null;
        target.mPagerTabs = null;
        target.mFrameAccountInfo = null;
        target.mFrameWithdrawing = null;

        super.unbind();
    }
}

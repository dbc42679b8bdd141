/*
 * Shows a screen titled Withdraw with one of two frames, chosen by the signed-in user's cash_type.
 * A value of 1 shows the withdrawing frame. Any other value shows the account info frame and
 * builds a one-page ViewPager through WithdrawCashPagerAdapter. The activity is registered on the
 * app event bus for its lifetime, and a LoginEvent with code 10001 switches to the withdrawing
 * frame. The tab strip stays hidden, and the page change callbacks do nothing.
 */
package com.syronix.india.ui.usercenter.views;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.syronix.india.app.UserManager;
import com.syronix.india.common.IndexedLabel;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.usercenter.adapter.WithdrawCashPagerAdapter;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.caishi.astraealib.util.EventBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

public class WithdrawCashActivity extends BaseTitleActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.cash_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.cash_tabs)
    TabPagerIndicator mPagerTabs;

    @BindColor(R.color.default_clickable_color)
    int mUnselectedColor;
    @BindView(R.id.frame_account_info)
    FrameLayout mFrameAccountInfo;
    @BindView(R.id.frame_withdrawing)
    FrameLayout mFrameWithdrawing;

    private WithdrawCashPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so applySuccess receives events only
        // between the two.
        EventBus.get().register(this);
        setTitleText("Withdraw");
        setMoreVisible(false);
        mPagerTabs.setVisibility(View.GONE);
        // UserManager.getUser() must return a user here. The pager is only built in the
        // account-frame branch, so pagerAdapter stays null otherwise.
        if (UserManager.getUser().cash_type == 1) {
            mFrameWithdrawing.setVisibility(View.VISIBLE);
            mFrameAccountInfo.setVisibility(View.GONE);
        } else {
            mFrameWithdrawing.setVisibility(View.GONE);
            mFrameAccountInfo.setVisibility(View.VISIBLE);
            setupViewPager();
        }
    }

    private void setupViewPager() {
        // The single label gives the adapter one page, and the label pairs an id with the zfb
        // string.
        IndexedLabel[] indexedLabels = new IndexedLabel[]{
                new IndexedLabel(0x1111, getString(R.string.zfb))
        };

        // The caller may pass a rate, and 4.48 is used when the extra is absent. The value goes to
        // the adapter unchanged.
        float rate = getIntent().getFloatExtra("rate", 4.48F);

        pagerAdapter = new WithdrawCashPagerAdapter(getSupportFragmentManager(), indexedLabels, rate);
        mViewPager.setAdapter(pagerAdapter);
        mPagerTabs.setViewPager(mViewPager);
        mPagerTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * True once the views are bound, because with one page or no adapter getCurrentItem returns 0.
     */
    @Override
    protected boolean isFirstPageShowing() {
        return mViewPager != null && mViewPager.getCurrentItem() == 0;
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.get().unregister(this);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void applySuccess(LoginEvent loginEvent){
        if (loginEvent.code == 10001){
            mFrameWithdrawing.setVisibility(View.VISIBLE);
            mFrameAccountInfo.setVisibility(View.GONE);
        }
    }
}

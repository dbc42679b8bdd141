/*
 * Shows the current user's profile screen: a header filled from UserInfo, a two-page pager
 * (profile details and posts) inside a scrollable layout with pull-to-refresh, and buttons that
 * open login, profile editing and the notice page. A UserCenterPresenter built in onCreate reaches
 * this view through setPresenter; it handles the call switch, loading and activity results, and
 * calls back through the MainContract.MainView methods. Every change of user flows through
 * refreshUserInfo, which re-renders the header, pushes the user into the pages and rebuilds the
 * scroll listener and action menu. Bus events registered in onViewCreated and dropped in
 * onDestroyView deliver user changes. setUserVisibleHint, onPause and onResume keep analytics page
 * start and end calls paired.
 */
package com.syronix.india.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.model.event.UserKickOffEvent;
import com.syronix.india.model.event.UserInfoChangedEvent;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ApiClient;
import com.syronix.india.pay.RechargeActivity;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.feed.views.NoticeActivity;
import com.syronix.india.ui.homepage.FeedListener;
import com.syronix.india.ui.homepage.UserPostsFragment;
import com.syronix.india.ui.usercenter.views.UserInfoActivity;
import com.syronix.india.ui.widgets.ActionMenuDialog;
import com.syronix.india.ui.widgets.AdvertisementView;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.ui.widgets.PtrHeaderView;
import com.syronix.india.ui.widgets.ScrollableLayout;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.caishi.astraealib.util.AccountUtils;
import com.caishi.astraealib.util.DateUtils;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.PrefsUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * Acts as the pager's page listener, as the host the child feed pages call back (prepareData,
 * tryLoadData), and as the presenter's view.
 */
public class MyFragment extends BaseFragment implements
        ViewPager.OnPageChangeListener, FeedListener.HostCallback, MainContract.MainView
{

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();

    /**
     * Assigned only in setPresenter; onViewCreated, onActivityResult and onDestroyView use it
     * without a null check, so the presenter must call setPresenter before the view is created.
     */
    MainContract.MainPresenter presenter;
    @BindDimen(R.dimen.scrollable_max_height)
    int mMaxHeight;
    @BindDimen(R.dimen.scrollable_min_height)
    int mMinHeight;
    @BindDimen(R.dimen.bean_size)
    int mBeanSize;
    @BindView(R.id.content)
    View mCotent;
    @BindView(R.id.toolbar_tv_title)
    TextView toolbar_tv_title;
    @BindView(R.id.toolbar_tv_more)
    ImageView toolbar_tv_more;
    @BindView(R.id.login)
    ImageView login;
    @BindView(R.id.tv_id)
    TextView mTvID;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_youragelike)
    TextView tv_yearsold;
    @BindView(R.id.tv_industry)
    TextView tv_industry;
    @BindView(R.id.kankan_id)
    TextView mHootId;
    @BindView(R.id.call_switch)
    SwitchCompat mCallSwitch;
    @BindView(R.id.tv_chat_price)
    TextView mTvChatPrice;
    @BindView(R.id.id_scrollable_layout)
    ScrollableLayout mScrollableLayout;
    @BindView(R.id.tabs)
    TabPagerIndicator mPagerTabs;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.id_stickynavlayout_indicator)
    RelativeLayout common_toolbar;
    @BindView(R.id.edit_userinfo)
    ImageView mEditUserinfo;
    @BindView(R.id.about)
    TextView mAbout;
    @BindView(R.id.sv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.ptr_recycler_view_frame)
    PtrFrameLayout mPtrFrame;
    @BindView(R.id.toolbar_iv_back)
    ImageView toolbar_iv_back;
    /**
     * Holds a View visibility constant from the arguments; showLimitedTimeOffer compares it with
     * View.VISIBLE and then sets it to View.GONE, so the offer dialog appears at most once per
     * instance.
     */
    private int limitVisibility;

    /**
     * ActionMenu
     */
    ActionMenuDialog actionMenuDialog;
    private MyPagerAdapter pagerAdapter;
    /**
     * Index-ordered pages shared with MyPagerAdapter; currentPage indexes into it.
     */
    private BaseFragment[] fragments;
    private UserInfo userInfo;
    private int pageOneSelectCount = 0;
    /**
     * Index of the selected pager page; changed only in onPageSelected and used to pick the page
     * for scrolling, refresh and visibility.
     */
    private int currentPage = 0;
    private boolean initialized = false;
    /**
     * Snapshot of the key_logout preference taken once in onViewCreated; refreshLoginState and
     * onUserInfoChanged read the preference fresh instead.
     */
    private boolean loggedOut;
    /**
     * Set when onPause reported a page end, so onResume only reports a page start that has a
     * matching end.
     */
    private boolean pageEndedOnPause;

    /**
     * Pass View.VISIBLE to have the limited-time offer shown on the first visible call; the value
     * is stored under the same key onCreate reads.
     */
    public static MyFragment newInstance(int limitVisibility) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putInt("isLimiteVisibility",limitVisibility);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance or given
        // arguments, so the no-argument constructor alone is not enough.
        limitVisibility = getArguments().getInt("isLimiteVisibility");

        // The presenter instance is not kept here; the field is set when setPresenter is called
        // with it.
        new UserCenterPresenter(getContext(),this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching comes first because refreshUserInfo below installs a switch listener that
        // calls into the presenter.
        presenter.attachView(this);
        // Runs before userInfo is read, so on a fresh instance the pages are created with a null
        // user and receive the real one through setUserInfo in refreshUserInfo.
        initViewPager();
        userInfo = UserManager.getUser();
        // The first state set matches the checked state and the second, with the negated
        // attribute, matches the unchecked state, so the track shows the first color when on and
        // the second when off.
        mCallSwitch.setTrackTintList(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}},
                new int[]{0xFF9B7DFF, 0xFF979797}));
        mCallSwitch.setThumbTintList(ColorStateList.valueOf(0xFFFFFFFF));
        refreshUserInfo();
        loggedOut = PrefsUtils.getBoolean(getActivity(), "pref_user", "key_logout", false);
        // The login button is hidden only for a full, non-guest account that is not flagged as
        // logged out.
        if (!UserManager.isGuest() && !UserManager.isMobileGuest() && !loggedOut)
            login.setVisibility(View.GONE);
        else
            login.setVisibility(View.VISIBLE);

        EventBus.getDefault().register(this);
        // Stores the current user id in AccountUtils; UserManager.getUser() must return a non-null
        // user here.
        saveAccount();
        if (null != userInfo)
            toolbar_tv_title.setText(userInfo.nickname);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void setPresenter(MainContract.MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees the result first; then the user is reloaded and redrawn, which covers
        // returns from UserInfoActivity (1002) and LoginActivity (123).
        presenter.onActivityResult(requestCode, resultCode, data);
        userInfo = UserManager.getUser();
        refreshUserInfo();
    }

    @Override
    public void setChecked(boolean isChecked) {
        mCallSwitch.setChecked(isChecked);
    }

    @Override
    public void setRole(int role) {
        // The role argument is ignored; the user is simply reloaded, so once refreshUserInfo calls
        // this, the rest of that render reads UserManager's object rather than one set from an
        // event.
        userInfo = UserManager.getUser();
    }

    @Override
    public void showCacheSize(String cacheDir) {
    }

    @Override
    public void setBlacklistSize(int size) {
    }

    @Override
    public void setCallAction(int action) {
        // Any other action value leaves the login button as it is.
        if (action == 1) {// hide login button
            login.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(boolean isShow, String msg) {
        if (isShow) {
            // Any dialog still showing is dismissed first, so at most one loading dialog is on
            // screen.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = LoadingDialog.create(getActivity(), msg);
            // Not cancelable, so only a later showLoading(false) dismisses it.
            loadingDialog.setCancelable(false);
            loadingDialog.setOwnerActivity(getActivity());
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                // Cleared so the next show creates a fresh dialog and a second hide does nothing.
                loadingDialog = null;
            }
        }
    }

    @Override
    public void refreshUserInfo() {
        // This fragment's onEvent ignores code 10012, so posting it here does not cause another
        // refresh.
        EventBus.getDefault().post(new LoginEvent(10012));
        if (fragments != null)
            for (BaseFragment fragment : fragments)
                if (fragment instanceof FeedListener)
                    ((FeedListener) fragment).setUserInfo(userInfo);
        refreshLoginState();
        // When userInfo is null the header keeps its old text, but the scroll listener and action
        // menu below are still rebuilt.
        if (userInfo != null) {
            setRole(userInfo.role_id);
            toolbar_tv_title.setText(userInfo.nickname);
            if (!TextUtils.isEmpty(userInfo.area))
                mTvArea.setText(userInfo.area);
            else
                mTvArea.setText(getString(R.string.mars));
            // birthday is epoch milliseconds; the label joins the age and the formatted date, e.g.
            // a birthday 25 years of 365 days back gives "25 " followed by the date.
            if (userInfo.birthday > 0) {
                Date date = new Date(userInfo.birthday);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                tv_yearsold.setText(calculateAge(userInfo.birthday) + " " + DateUtils.formatDate(calendar));
            } else {
                tv_yearsold.setText(R.string.year_old_null);
            }
            // Only gender 1 gets the man icon, background and blue text; every other value,
            // including 0, gets the other style.
            if (userInfo.gender == 1) {
                tv_yearsold.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_my_man), null, null, null);
                tv_yearsold.setBackgroundResource(R.drawable.bg_my_yearsold_man_btn);
                tv_yearsold.setTextColor(Color.parseColor("#4A90E2"));
            } else {
                tv_yearsold.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_woman), null, null, null);
                tv_yearsold.setBackgroundResource(R.drawable.bg_my_yearsold_btn);
                tv_yearsold.setTextColor(Color.parseColor("#fffe5175"));
            }
            // With labels present but no industry entries the previous text stays; only a null
            // labels object writes the "no" string.
            if (userInfo.labels != null) {
                if (userInfo.labels.industry != null && userInfo.labels.industry.size() > 0)
                    tv_industry.setText(userInfo.labels.industry.get(0));
            } else {
                tv_industry.setText(getString(R.string.no));
            }
            mNickname.setText(userInfo.nickname);
            ImageLoader.display(mSdvAvatar, ImageLoader.parseAvatar(userInfo.avatar));
            // The listener is detached before the switch is set from userInfo, so that setting it
            // here does not reach presenter.onCheckedChanged. It is attached again after the
            // state is applied.
            mCallSwitch.setOnCheckedChangeListener(null);
            if (userInfo.live != null) {
                // live_status 0 or 1 turns the switch on; negative values or 2 and above turn it
                // off. A fee_standard of 30 shows "30/min". With live null, the switch keeps its
                // previous state.
                mCallSwitch.setChecked((userInfo.live.live_status >= 0) && (userInfo.live.live_status < 2));
                String content = userInfo.live.fee_standard + "/min";
                mTvChatPrice.setText(content);
            }
            mCallSwitch.setOnCheckedChangeListener((button, isChecked) -> presenter.onCheckedChanged(button, isChecked));
            // mTvID stays visible in both branches; when user_no is empty neither ID view gets new
            // text.
            if (!TextUtils.isEmpty(userInfo.user_no)) {
                mTvID.setVisibility(View.VISIBLE);
                mTvID.setText(getString(R.string.kankan_id, userInfo.user_no));
                mHootId.setText(getString(R.string.kankan_id, userInfo.user_no));
            } else {
                mTvID.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(userInfo.remark)) {
                mAbout.setText(getString(R.string.default_sign));
            } else {
                mAbout.setText(userInfo.remark);
            }
        }
        // The listener is replaced on each refresh; the toolbar appears once more than 20 pixels
        // are scrolled, e.g. 21 shows it and 20 hides it.
        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (currentY > 20) {
                    common_toolbar.setVisibility(View.VISIBLE);
                    mTvID.setVisibility(View.VISIBLE);
                } else {
                    common_toolbar.setVisibility(View.GONE);
                    mTvID.setVisibility(View.VISIBLE);
                }
            }
        });
        // menu item opens the notice page
        actionMenuDialog = new ActionMenuDialog(getActivity()
                , getString(R.string.moment_msg), view -> {
                    EventLogger.logEvent("112018", new Object[0]);
                    Intent intent = new Intent(getActivity(), NoticeActivity.class);
                    intent.putExtra("page_id", 1);
                    startActivity(intent);
                    actionMenuDialog.dismiss();
                });
    }

    /**
     * ButterKnife routes these five ids here; toolbar_tv_more and edit_userinfo both open
     * UserInfoActivity with request code 1002, handled in onActivityResult.
     */
    @OnClick({R.id.login, R.id.more, R.id.edit_userinfo,R.id.more1,R.id.toolbar_tv_more})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.toolbar_tv_more:
                startActivityForResult(new Intent(getContext(), UserInfoActivity.class), 1002);
                break;
            case R.id.login:
                EventLogger.logEvent("112012", new Object[0]);
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 123);
                break;
            case R.id.more:
                EventLogger.logEvent("112017", new Object[0]);
                if (actionMenuDialog != null) {
                    actionMenuDialog.show();
                }
                break;
            case R.id.edit_userinfo:
                // Uses the loggedOut snapshot from onViewCreated to choose between the two pairs
                // of analytics events; both paths open the same screen.
                if (UserManager.isGuest() || UserManager.isMobileGuest() || loggedOut) {
                    EventLogger.logEvent("112010", new Object[0]);
                    EventLogger.logEvent("112015", new Object[0]);
                } else {
                    EventLogger.logEvent("112011", new Object[0]);
                    EventLogger.logEvent("112016", new Object[0]);
                }
                startActivityForResult(new Intent(getContext(), UserInfoActivity.class), 1002);

                break;
            case R.id.more1:
                if (actionMenuDialog != null) {
                    actionMenuDialog.show();
                }
                break;

            default:
                break;
        }
    }


    private void refreshLoginState() {
        // Re-reads the preference on each call, so a logout written after onViewCreated still
        // hides the content and about text.
        boolean logout = PrefsUtils.getBoolean(getActivity(), "pref_user", "key_logout", false);
        if (UserManager.isGuest() || UserManager.isMobileGuest() || logout) {
            mCotent.setVisibility(View.GONE);
            mAbout.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
        } else {
            mCotent.setVisibility(View.VISIBLE);
            mAbout.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility is forwarded to the current child page only once that page is attached to its
        // manager.
        if (pagerAdapter.getFragments() != null && pagerAdapter.getFragments()[currentPage] != null && pagerAdapter.getFragments()[currentPage].isAdded())
            pagerAdapter.getFragments()[currentPage].setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Guests skip the server reload; everyone else triggers presenter.loadUserInfo on each
            // time the page becomes visible.
            if (!UserManager.isGuest() && presenter != null)
                presenter.loadUserInfo();
            // Re-points the scroll helper at the current page, which must implement
            // AdvertisementView.AdvertisementListener or the cast throws.
            mScrollableLayout.getHelper().setCurrentScrollableContainer((AdvertisementView.AdvertisementListener) fragments[currentPage]);
            EventLogger.onPageStart("我的");
            // A different user id in UserManager than in the cached userInfo means the account
            // changed while hidden; TextUtils.equals treats two null ids as equal.
            if (userInfo != null && !TextUtils.equals(UserManager.getUser().user_id, userInfo.user_id)) {
                EventBus.getDefault().post(new LoginEvent(10000));
                refreshUserInfo();
            }
            // Called on every visible transition; it logs its event each time but shows the dialog
            // only once.
            showLimitedTimeOffer();
        } else {
            EventLogger.onPageEnd("我的");
        }
    }

    //引导充值提示框
    private void showLimitedTimeOffer() {
        EventLogger.logEvent("112019", new Object[0]);
        if (limitVisibility == View.VISIBLE) {
            // Inflated with no parent; the dialog supplies the window it is placed in.
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.im_limited_time_offer_layout, null);
            final Dialog limitedTimeOfferDialog = new Dialog(getActivity(), R.style.Theme_Dialog);
            limitedTimeOfferDialog.setContentView(contentView);
            limitedTimeOfferDialog.setOwnerActivity(getActivity());
            // Touches outside do not close the dialog; only the recharge and skip buttons dismiss
            // it.
            limitedTimeOfferDialog.setCanceledOnTouchOutside(false);
            limitedTimeOfferDialog.findViewById(R.id.recharge_button).setOnClickListener(view -> {
                EventLogger.logEvent("112020", new Object[0]);
                limitedTimeOfferDialog.dismiss();
                startActivity(new Intent(getActivity(), RechargeActivity.class));
            });
            limitedTimeOfferDialog.findViewById(R.id.skip_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEvent("112021", new Object[0]);
                    limitedTimeOfferDialog.dismiss();
                }
            });
            limitedTimeOfferDialog.show();
            // Setting GONE makes later calls skip the dialog for the life of this instance.
            limitVisibility = View.GONE;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page end is reported only if this page was the visible one, and the flag records
        // that it was.
        if (getUserVisibleHint()) {
            EventLogger.onPageEnd("我的");
            pageEndedOnPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageEndedOnPause && getUserVisibleHint()) {
            EventLogger.onPageStart("我的");
        }
        // Cleared on every resume so a page start is never reported twice for one pause.
        pageEndedOnPause = false;
        // Dereferences userInfo, so a user must have been loaded before the fragment resumes while
        // visible; on a user change the posts page also reloads through prepareData.
        if (getUserVisibleHint() && !TextUtils.equals(UserManager.getUser().user_id, userInfo.user_id)) {
            EventBus.getDefault().post(new LoginEvent(10000));
            refreshUserInfo();
            prepareData();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        // The event's user is kept, then refreshUserInfo renders it; resetting the counter makes
        // the next selection of page 1 auto-refresh again.
        userInfo = event.userInfo;
        refreshUserInfo();
        pageOneSelectCount = 0;
        // The logout preference can force the login button visible after refreshLoginState ran.
        if (PrefsUtils.getBoolean(getActivity(), "pref_user", "key_logout", false))
            login.setVisibility(View.VISIBLE);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onEvent(LoginEvent event) {
        // Code 10009 saves the account, re-renders and hides login; 10011 only saves the account;
        // 10012 and 10000, which this class posts, fall through to default.
        switch (event.code) {
            case 10009:
                saveAccount();
                refreshUserInfo();
                login.setVisibility(View.GONE);
                break;
            case 10011:
                saveAccount();
                break;
            default:
                break;
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUserKickOff(UserKickOffEvent event) {
    }

    protected void saveAccount() {
        // Writes the id of UserManager's current user; it must not be null.
        AccountUtils.setUserId(getContext(), UserManager.getUser().user_id);
    }

    /**
     * Forwards to the posts page; nothing happens until initViewPager has built the adapter.
     */
    @Override
    public void prepareData() {
        // Index 1 is the UserPostsFragment page built in initViewPager.
        if (pagerAdapter != null && pagerAdapter.getFragments()[1] != null)
            pagerAdapter.getFragments()[1].prepareData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // presenter.detach() runs before the bus is unregistered.
        presenter.detach();
        // Pairs with register in onViewCreated, so each created view is registered exactly once.
        EventBus.getDefault().unregister(this);
    }

    private void initViewPager() {
        // The page order matters: index 0 is UserCenterFragment and index 1 is UserPostsFragment.
        // The page count, titles, prepareData and the refresh rules all depend on it.
        fragments = new BaseFragment[2];
        fragments[0] = UserCenterFragment.newInstance(userInfo);
        fragments[1] = UserPostsFragment.newInstance(80000005, userInfo);
        // Clears pages from an earlier view that carry the same class-name tags, so the fresh
        // instances can be added under those tags.
        removeOldPages();
        // Uses the host's fragment manager; instantiateItem adds pages there without a container
        // and attaches their views itself.
        pagerAdapter = new MyPagerAdapter(getFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mPagerTabs.setViewPager(mViewPager);
        mPagerTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPagerTabs.setOnPageChangeListener(this);
        // tab clicks need no extra handling
        mPagerTabs.setOnTabClickListener(position -> {
        });
        // Restores the previously selected tab when the view is recreated.
        mPagerTabs.setCurrentItem(currentPage);
        mScrollableLayout.getHelper().setCurrentScrollableContainer((AdvertisementView.AdvertisementListener) fragments[currentPage]);
        PtrHeaderView header = PtrHeaderView.create(getActivity(), mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.disableWhenHorizontalMove(true);
        // With pull-to-refresh off, a refresh starts on release past the threshold rather than as
        // soon as it is reached.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The current page must implement FeedListener; it ends the refresh itself, or
                // tryLoadData does.
                if (fragments[currentPage] != null)
                    ((FeedListener) fragments[currentPage]).refresh(ptrFrameLayout);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pulling only works on pages after index 0 while the scrollable layout is at its
                // top, so the profile page never refreshes; e.g. page 1 at top defers to the
                // content check.
                if (mViewPager.getCurrentItem() > 0 && mScrollableLayout.isAtTop())
                    return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
                else
                    return false;
            }
        });
    }

    private void removeOldPages() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (BaseFragment page : fragments) {
            Fragment old = fm.findFragmentByTag(page.getClass().getSimpleName());
            if (old != null)
                ft.remove(old);
        }
        // The commit is queued; the executePendingTransactions call in instantiateItem runs it
        // before the add transactions queued after it, keeping remove-then-add order.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The scroll helper is re-pointed only on an actual change of page.
        if (position != currentPage) {
            currentPage = position;
            mScrollableLayout.getHelper().setCurrentScrollableContainer((AdvertisementView.AdvertisementListener) fragments[currentPage]);
        }
        // Only the first selection of page 1 calls mPtrFrame.autoRefresh(). The counter is reset to 0 in
        // onUserInfoChanged, so the next selection after a user change triggers it again.
        if (position == 1) {
            pageOneSelectCount++;
            if (pageOneSelectCount == 1)
                mPtrFrame.autoRefresh();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void tryLoadData() {
        // Ends a running pull refresh only while the posts page is selected.
        if (currentPage == 1) {
            if (mPtrFrame != null && mPtrFrame.isRefreshing())
                mPtrFrame.refreshComplete();
        }
    }


    /**
     * Uses each page's view itself as the pager's item object, which is why isViewFromObject
     * compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        private final BaseFragment[] pages;
        private FragmentManager fragmentManager;

        public MyPagerAdapter(FragmentManager fm, BaseFragment[] fragments) {
            this.fragmentManager = fm;
            this.pages = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.profile) : position == 1 ? getString(R.string.posts) : getString(R.string.moment);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        /**
         * Returns the enclosing fragment's array, which initViewPager also passes in as pages, so
         * both name the same array.
         */
        public BaseFragment[] getFragments() {
            return fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseFragment fragment = pages[position];
            // Adds the page without a container under its class-name tag and runs the transaction
            // at once, so getView() is ready on the next line.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // Skips addView when the view still has a parent, which would otherwise throw
            // IllegalStateException.
            if (fragment.getView().getParent() == null)
                container.addView(fragment.getView());
            return fragment.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added, so a later instantiateItem
            // reuses the same view.
            container.removeView(pages[position].getView());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private int calculateAge(long birthday) {
        // Age in whole 365-day years from server-adjusted now; 31536000000 is 365 × 24 × 3600 ×
        // 1000 ms. Integer division truncates, and ignoring leap days lets the age change a few
        // days early.
        return (int) ((System.currentTimeMillis() + ApiClient.getServerTimeOffset() - birthday) / 31536000000L);
    }
}

/*
 * Shows a user's profile header above a two-tab pager of fragments and handles follow, blacklist,
 * share, chat and avatar-crop actions for that user. readIntentExtras picks the user: with page id
 * 80000005 it takes UserManager.getUser(), otherwise it builds a UserInfo from intent extras, and
 * loadUserInfo later replaces it with the server copy and pushes that to the views and fragments.
 * The userInfo field, pageId and the requests array are shared by the handlers: slot 0 holds the
 * follow request, slot 1 the profile load and slot 2 the blacklist call, and each new call cancels
 * the earlier one in its slot. A pull-to-refresh is forwarded to the selected fragment, which ends
 * it through tryLoadData, and back navigation returns position, follow state and page id to the
 * caller.
 */
package com.syronix.india.ui.homepage;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.analytics.EventLogger;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.entity.Label;
import com.syronix.india.model.entity.LiveInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.ReportInfo;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ApiClient;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.net.UserApi;
import com.syronix.india.social.ShareTask;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.main.UserCenterFragment;
import com.syronix.india.ui.usercenter.contract.AvatarContract;
import com.syronix.india.ui.usercenter.presenter.AvatarPresenterImpl;
import com.syronix.india.ui.usercenter.views.ReportActivity;
import com.syronix.india.ui.widgets.ScrollableLayout;
import com.syronix.india.ui.widgets.AdvertisementView;
import com.syronix.india.ui.widgets.PopupMenu;
import com.syronix.india.ui.widgets.ActionSheet;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.syronix.india.ui.widgets.PtrHeaderView;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.DateUtils;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.PrefsUtils;
import com.caishi.astraealib.util.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;
import com.yalantis.ucrop.UCrop;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;

/**
 * A page to show user info and dynamic feeds
 */
public class UserFeedActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        FeedListener.HostCallback, AvatarContract.AvatarView {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.toolbar_iv_back)
    ImageView mBack;

    @BindView(R.id.follow)
    ImageView mFollow;

    @BindView(R.id.edit_userinfo)
    ImageView mEditUserinfo;
    @BindView(R.id.content)
    View mCotent;

    @BindDimen(R.dimen.max_collapse_height)
    float mMaxCollapseHeight;
    @BindView(R.id.tab_indicator)
    TabPagerIndicator mPagerTabs;
    @BindView(R.id.scrollable_layout)
    ScrollableLayout mScrollableLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_yearsold)
    TextView tv_yearsold;
    @BindView(R.id.tv_industry)
    TextView tv_industry;
    @BindView(R.id.chat)
    ImageView mChat;

    @BindView(R.id.status)
    ImageView mStatus;
    @BindView(R.id.video_chat)
    ImageView mVideoChat;

    @BindView(R.id.abou_kankan)
    TextView mAbout;

    @BindView(R.id.tv_id)
    TextView mTvID;
    @BindView(R.id.tv_area)
    TextView mTvArea;

    @BindView(R.id.tv_chat_label)
    TextView mTvChatPrice;

    @BindView(R.id.pull_refresh)
    PtrFrameLayout mPtrFrame;

    private FeedPagerAdapter pagerAdapter;
    private BaseFragment[] fragments;

    private String outputPath;
    private AvatarContract.AvatarPresenter presenter;
    /**
     * One subscription per request kind (0 follow, 1 profile load, 2 blacklist), so starting a
     * request of one kind cancels only the earlier one of the same kind; onDestroy unsubscribes
     * all three.
     */
    private Subscription[] requests = new Subscription[3];
    /**
     * Starts at index 1, so the pager opens on the second tab; onCreate uses it for both the
     * current item and the scroll container, and onPageSelected keeps it in step.
     */
    private int selectedPage = 1;
    /**
     * Stays -1 for page id 80000005; for any other page readIntentExtras reads the "position"
     * extra, defaulting to 0, and returnResult sends it back.
     */
    private int position = -1;
    /**
     * Keeps 2 until a follow or unfollow succeeds, which sets 1 or 0; returnResult sends it back
     * as the "state" extra.
     */
    private int followResult = 2;
    /**
     * Read from the "page_id" extra, 80000005 when missing; it decides which first fragment is
     * built and whether the menu, pull-to-refresh, video chat and follow actions are enabled.
     */
    private int pageId;
    private boolean pending = false;
    PopupMenu popupMenu;
    ActionSheet actionSheet;
    UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_feed);
        ButterKnife.bind(this);
        // Must run before the fragments are built, because they are created from the userInfo and
        // pageId it sets.
        readIntentExtras();
        // 首次显示弹窗
        if (!PrefsUtils.getBoolean(this, "pref_user", "first_guide", false)) {
            // showGuideDialog writes the same preference flag, so the guide appears only on the
            // first visit.
            showGuideDialog();
        }

        fragments = new BaseFragment[2];
        // After a recreation the fragments are taken back from the FragmentManager under the keys
        // written in onSaveInstanceState instead of being built again.
        if (savedInstanceState != null) {
            // Restored before the avatar presenter is constructed, since outputPath is passed to
            // it.
            outputPath = savedInstanceState.getString("output");
            fragments[0] = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment:info");
            fragments[1] = (BaseFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment:moment");
        } else {
            // The first tab holds a UserCenterFragment for page id 80000005 and a UserInfoFragment
            // for every other page; the second tab is always a UserPostsFragment.
            if(pageId == 80000005) {
                fragments[0] = UserCenterFragment.newInstance(userInfo);
            } else {
                fragments[0] = UserInfoFragment.newInstance(userInfo);
            }
            fragments[1] = UserPostsFragment.newInstance(pageId, userInfo);
        }

        // 头像管理器
        new AvatarPresenterImpl(this, this, outputPath);
        // The adapter works on the same array the activity keeps, so an index used with fragments
        // here matches a pager position.
        pagerAdapter = new FeedPagerAdapter(getSupportFragmentManager(), fragments);
        // With a limit of 2 and only two pages, both page views stay attached while swiping
        // between tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mPagerTabs.setViewPager(mViewPager);
        mPagerTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPagerTabs.setOnPageChangeListener(this);
        // tab clicks need no extra handling
        mPagerTabs.setOnTabClickListener(tabIndex -> {
        });
        mPagerTabs.setCurrentItem(selectedPage);
        // The selected fragment is cast to AdvertisementListener, so each page fragment has to
        // implement it for this line and onPageSelected to run.
        mScrollableLayout.getHelper()
                .setCurrentScrollableContainer((AdvertisementView.AdvertisementListener) fragments[selectedPage]);
        // Also fills the header views and starts the first server load of the profile.
        setupPullRefresh();
        EventLogger.logEvent("113016");
    }

    /**
     * Shows a full-screen dialog with a transparent background that closes on any tap of its
     * content.
     */
    private void showGuideDialog() {
        final Dialog dialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_guide, null, false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window win = dialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Sized to the whole default display so the guide covers the screen.
        layoutParams.height = display.getHeight();
        layoutParams.width = display.getWidth();
        win.setAttributes(layoutParams);
        dialog.show();
        dialog.setCancelable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Written right after showing, so the guide does not return even if the screen closes
        // before the user taps it.
        PrefsUtils.putBoolean(this, "pref_user", "first_guide", true);
    }

    /**
     * Hands userInfo to the fragments, fills the header, builds the action sheet and share menu,
     * configures pull-to-refresh and then fetches a fresh profile.
     */
    private void setupPullRefresh() {
        if (fragments != null) {
            // Only fragments that implement FeedListener receive the user here.
            for (BaseFragment fragment : fragments) {
                if (fragment instanceof FeedListener) {
                    ((FeedListener) fragment).setUserInfo(userInfo);
                }
            }
        }
        refreshUserViews();

        // When already following, a confirmation dialog comes first; otherwise the follow request
        // starts at once.
        View.OnClickListener followListener = v -> {
            if (userInfo.follow_status == 1) {
                showUnfollowAlert();
            } else {
                toggleFollow(userInfo.user_id);
                // The sheet label changes as soon as the request starts, before the server
                // answers.
                actionSheet.setFollowText(getString(R.string.unfollow));
                actionSheet.dismiss();
            }
        };
        View.OnClickListener reportListener = ActivityThirdClickListener.create(this);
        // Swaps the action sheet for the share menu.
        View.OnClickListener popupListener = v -> {
            actionSheet.dismiss();
            popupMenu.show();
        };
        // The sheet receives four handlers in this order: follow, share, blacklist and report.
        actionSheet = new ActionSheet(this, followListener, popupListener,
                v -> showBlacklistAlert(), reportListener);
        // Share: item 10 copies the link of the user's page, the other item shares it.
        popupMenu = new PopupMenu(this, item -> {
            popupMenu.dismiss();
            // The link is built from user_no, not user_id.
            String url = "http://www.profile-share.example/tease/index.html?userNo=" + userInfo.user_no;
            if (item == 10) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newRawUri(getString(R.string.my_share_url), Uri.parse(url)));
                showToast(getString(R.string.copy_success));
            } else {
                new ShareTask(url, getString(R.string.share_user_title), getString(R.string.share_user_summary),
                        ImageLoader.getImageUrl(userInfo.avatar));
            }
        });
        // Another user's page opens the sheet from its menu icon.
        if (pageId != 80000005) {
            // The menu icon is shown only for page ids other than 80000005.
            View menu = findViewById(R.id.header_tv_menu);
            menu.setVisibility(View.VISIBLE);
            menu.setOnClickListener(v -> actionSheet.show());
        }

        PtrHeaderView headerView = PtrHeaderView.create(this, mPtrFrame);
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        // Keeps a sideways swipe between tabs from starting a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPullToRefresh(pageId != 80000005);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh is delegated to the selected fragment, cast to FeedListener; that
                // fragment ends it later through tryLoadData.
                if (fragments[selectedPage] != null) {
                    ((FeedListener) fragments[selectedPage]).refresh(frame);
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only off the first tab and with the scrollable layout at its
                // top: on tab 0 this returns false, on tab 1 at the top the library's default
                // content check decides.
                return mViewPager.getCurrentItem() > 0 && mScrollableLayout.isAtTop()
                        ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
            }
        });

        // Replaces the user built from the intent with the server copy once it arrives.
        loadUserInfo(userInfo.user_id);
    }

    /**
     * Fetches the profile by id, cancelling any earlier load; on a usable reply it stores the
     * user, redraws the header and passes the user to each fragment.
     */
    public void loadUserInfo(final String userId) {
        RxUtils.unsubscribe(requests[1]);
        requests[1] = ServiceLocator.getUserApi().getUserById(userId)
                .compose(RxUtils.ioScheduler())
                .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                    @Override
                    public void onResponse(Messages.USER_OBJ response, int errorCode) {
                        // An empty or partial reply leaves the current user and views as they
                        // were.
                        if (response == null || response.data == null || response.data.result == null) {
                            return;
                        }
                        userInfo = response.data.result;
                        refreshUserViews();
                        BaseFragment[] fragments = UserFeedActivity.this.fragments;

                        // Unlike setupPullRefresh, every fragment is cast to FeedListener here
                        // without a type check.
                        for (BaseFragment fragment : fragments) {
                            ((FeedListener) fragment).setUserInfo(userInfo);
                        }
                    }
                });
    }

    /**
     * Follow other
     */
    public void toggleFollow(String userId) {
        // A guest is sent to the login screen and no request is made.
        if (UserManager.isGuest()) {
            goToLogin();
        } else {
            RxUtils.unsubscribe(requests[0]);
            UserApi api = ServiceLocator.getUserApi();
            UserInfo info = new UserInfo().setUser_id(userId);
            Observable<Messages.BOOL_OBJ> followRequest;
            // The current follow_status picks the call: 1 sends unfollow, any other value sends
            // follow.
            if (userInfo.follow_status == 1) {
                followRequest = api.unfollowUser(info);
                EventLogger.logEventId(4002);
            } else {
                followRequest = api.followUser(info);
                EventLogger.logEventId(4001);
            }
            // The loading dialog is closed at the start of every reply handler.
            showLoading(true, getResources().getString(R.string.load));
            requests[0] = followRequest
                    .compose(RxUtils.mainScheduler())
                    .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                        @Override
                        public void onResponse(Messages.BOOL_OBJ response, int errorCode) {
                            showLoading(false, "");
                            // A null reply ends silently after the loading dialog closes.
                            if (response == null) {
                                return;
                            }

                            // A reply without a true result shows the server message and leaves
                            // follow_status unchanged.
                            if (response.data == null
                                    || response.data.result == null ||
                                    !response.data.result) {
                                showToastWithDuration(response.message, Toast.LENGTH_LONG);
                                return;
                            }
                            // Computed from the status before it flips: unfollowing from 1 gives
                            // 0, following from 0 gives 1.
                            followResult = userInfo.follow_status == 1 ? 0 : 1;
                            showToastWithDuration(userInfo.follow_status == 1 ?
                                    getString(R.string.unfollow_success) :
                                    getString(R.string.follow_success), Toast.LENGTH_SHORT);
                            // toggle the follow state
                            userInfo.follow_status = Math.abs(1 - userInfo.follow_status);
                            // The flip above turns 0 into 1 and 1 into 0, and the icon is then
                            // drawn from the new value.
                            updateFollowIcon(userInfo.follow_status == 1);
                        }
                    });
        }
    }

    /**
     * Shows the followed drawable when true and the follow drawable otherwise.
     */
    private void updateFollowIcon(boolean following) {
        if (following) {
            mFollow.setImageDrawable(getResources().getDrawable(R.drawable.btn_followed));
        } else {
            mFollow.setImageDrawable(getResources().getDrawable(R.drawable.btn_focus));
        }
    }

    @Override
    public void onBackPressed() {
        // returnResult sets the result and calls finish before the default back handling runs.
        returnResult();
        super.onBackPressed();
    }

    /**
     * Sends des_user_id with state "1" to the block endpoint, and also adds the user to the Rong
     * IM blacklist right after subscribing, without waiting for the server reply.
     */
    public void addToBlacklist3(final String user_id) {

        showLoading(true, getString(yueke.camera.R.string.loading));

        // Cancels any block request still running.
        RxUtils.unsubscribe(requests[2]);

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("des_user_id", user_id);
        params.put("state", "1");

        requests[2] = ServiceLocator.getUserApi()
                .blockLiveUser(params)
                .compose(RxUtils.mainScheduler())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ response, int errorCode) {

                        showLoading(false, "");

                        // A null reply closes the loading dialog and shows nothing else.
                        if (response != null) {
                            if (response.data == null
                                    || response.data.result == null
                                    || !response.data.result) {

                                showToastWithDuration(response.message, Toast.LENGTH_SHORT);

                                return;
                            }
                            showToastWithDuration(getString(R.string.add_bl), Toast.LENGTH_SHORT);
                        }
                    }
                });

        /** 增加与融云黑名单的通讯状态 */
        RongIMClient.getInstance().addToBlacklist(user_id, null);
    }

    /**
     * show blacklist alert
     */
    final void showBlacklistAlert() {
        // Guests get no dialog and no request.
        if(UserManager.isGuest())
            // do nothing for guest
            return;
        LoadingDialog.showConfirmDialog(this, getString(R.string.blacklist_alert_title),
                getString(R.string.blacklist_alert_msg),
                v -> {
                    // Only a confirmed dialog starts the block and closes the action sheet.
                    addToBlacklist3(userInfo.user_id);
                    actionSheet.dismiss();
                }, true);
    }

    /**
     * Request code 106 is the one the chat button also uses for login; onActivityResult passes
     * only RESULT_OK or crop-error results on to the presenter.
     */
    public void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 106);
    }

    /**
     * show unfollow alert before unfollow user
     */
    final void showUnfollowAlert() {
        // Confirming runs toggleFollow, which unfollows because follow_status is 1 on this path.
        LoadingDialog.showConfirmDialog(this, getString(R.string.unfollow_alert_title),
                getString(R.string.unfollow_alert_msg),
                v -> {
                    toggleFollow(userInfo.user_id);
                    // The label is set when the request starts, not when it succeeds.
                    actionSheet.setFollowText(getString(R.string.page_following));
                    actionSheet.dismiss();
                }, true);
    }


    /**
     * Refresh user views
     */
    private void refreshUserViews() {

        // Nothing is drawn until a user is set.
        if (userInfo == null) {
            return;
        }

        // An empty area falls back to the mars string.
        if (!TextUtils.isEmpty(userInfo.area)) {
            mTvArea.setText(userInfo.area);
        } else {
            mTvArea.setText(getString(R.string.mars));
        }

        // A birthday of 0 or below counts as unknown and shows year_old_null.
        if (userInfo.birthday > 0) {
            Date date = new Date(userInfo.birthday);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            // The text is the whole-year age from computeAge, a space, then the birthday formatted
            // by DateUtils.
            String yearsOldStr = computeAge(userInfo.birthday)
                    + " " + DateUtils.formatCalendar(calendar);
            tv_yearsold.setText(yearsOldStr);
        } else {
            tv_yearsold.setText(R.string.year_old_null);
        }

        // Gender 1 gets the man icon, background and blue text; any other value gets the woman
        // style.
        if (userInfo.gender == 1) {
            /* 男 性别图标set*/
            tv_yearsold.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.ic_my_man), null, null, null);
            tv_yearsold.setBackgroundResource(R.drawable.bg_my_yearsold_man_btn);
            tv_yearsold.setTextColor(Color.parseColor("#4A90E2"));
        } else {
            /* 女 性别图标set*/
            tv_yearsold.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_woman), null, null, null);
            tv_yearsold.setBackgroundResource(R.drawable.bg_my_yearsold_btn);
            tv_yearsold.setTextColor(Color.parseColor("#fffe5175"));
        }

        //行业
        if (userInfo.labels != null) {
            // With labels present but no industry entries the text is left as it was; only null
            // labels show the no string.
            if (userInfo.labels.industry != null && userInfo.labels.industry.size() > 0) {
                tv_industry.setText(userInfo.labels.industry.get(0));
            }
        } else {
            tv_industry.setText(getString(R.string.no));
        }

        mNickname.setText(userInfo.nickname);
        ImageLoader.display(mSdvAvatar, ImageLoader.parseUri(userInfo.avatar));
        if (userInfo.live != null) {
            // The fee is shown per minute, so a fee_standard of 150 reads "150/min".
            String price = userInfo.live.fee_standard + "/min";
            mTvChatPrice.setText(price);
        }

        // The id line is hidden when user_no is empty.
        if (!TextUtils.isEmpty(userInfo.user_no)) {
            mTvID.setVisibility(View.VISIBLE);
            mTvID.setText(getString(R.string.kankan_id, userInfo.user_no));
        } else {
            mTvID.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfo.remark)) {
            mAbout.setText(getString(R.string.default_sign));
        } else {
            mAbout.setText(userInfo.remark);
        }

        // online status
        if (userInfo.live != null) {
            // Status 0, 1 and 2 pick the online, busy and offline icons; any other value, such as
            // the intent default of 4, leaves the icon unchanged.
            if (userInfo.live.live_status == 0) {
                mStatus.setImageDrawable(getResources().getDrawable(R.drawable.im_online));
            } else if (userInfo.live.live_status == 2) {
                mStatus.setImageDrawable(getResources().getDrawable(R.drawable.im_offline));
            } else if (userInfo.live.live_status == 1) {
                mStatus.setImageDrawable(getResources().getDrawable(R.drawable.im_busy));
            }
        }
        // Runs on every redraw so the icon follows the latest follow_status.
        updateFollowIcon(userInfo.follow_status == 1);
    }


    /**
     * ButterKnife routes the five bound views here; each branch logs its event before acting.
     */
    @OnClick({R.id.toolbar_iv_back, R.id.sdv_avatar,
            R.id.chat, R.id.video_chat, R.id.follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_back:
                // Finishes without the result that onBackPressed sets through returnResult.
                finish();
                break;

            case R.id.sdv_avatar:
                EventLogger.logEvent("113017");
                break;

            // Chat within message screen
            case R.id.chat:
                EventLogger.logEvent("100030");
                if (UserManager.isGuest()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 106);
                } else if (!TextUtils.isEmpty(userInfo.user_id)) {
                    // Calls refreshUserCache with the current user before the private chat opens,
                    // and only when user_id is not empty.
                    refreshUserCache(userInfo);
                    RongIM.getInstance().startPrivateChat(this, userInfo.user_id, userInfo.nickname);
                }

                break;

            case R.id.video_chat:
                EventLogger.logEvent("100031");
                // Video chat and its extra event run only for page ids other than 80000005.
                if (pageId != 80000005) {
                    EventLogger.logEvent("Homepage_1");
                    callUser(userInfo);
                }
                break;

            case R.id.follow:
                // Same flow as the action sheet's follow handler, skipped for page id 80000005.
                if (pageId != 80000005) {
                    EventLogger.logEvent("100029");
                    if (userInfo.follow_status == 1) {
                        showUnfollowAlert();
                    } else {
                        toggleFollow(userInfo.user_id);
                        actionSheet.setFollowText(getString(R.string.unfollow));
                        actionSheet.dismiss();
                    }
                }
                break;

        }
    }

    // age in 365-day years, using the server-corrected current time
    private int computeAge(long timestamp) {
        // Uses device time shifted by the server time offset, then divides by a 365-day year in
        // milliseconds.
        long now = System.currentTimeMillis() + ApiClient.getServerTimeOffset();
        // Integer division drops the fraction: a difference of 700,000,000,000 ms divided by
        // 31,536,000,000 gives 22.19, so the age is 22.
        int age = (int) ((now - timestamp) / 31536000000L);
        return age;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful results and a failed crop reach the presenter. This includes the crop started
        // in showAvatar with request code 102.
        if (resultCode == RESULT_OK || resultCode == UCrop.RESULT_ERROR) {
            // The presenter field has to be attached by now, since it is called without a null
            // check.
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Packs position, follow state and page id into a RESULT_OK intent and closes the screen.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("position", this.position);
        intent.putExtra("state", followResult);
        intent.putExtra("page_id", pageId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra falls back to 80000005, which takes the user from UserManager.
        pageId = intent.getIntExtra("page_id", 80000005);
        switch (pageId) {
            case 80000005:
                userInfo = UserManager.getUser();
                break;
            default:
                // Every other page builds a UserInfo from extras, so fields without an extra stay
                // at their defaults until loadUserInfo replaces the user.
                userInfo = new UserInfo();
                userInfo.nickname = intent.getStringExtra("nickname");
                userInfo.avatar = intent.getStringExtra("avatar");
                userInfo.banner = intent.getStringExtra("banner");
                userInfo.user_no = intent.getStringExtra("user_no");
                userInfo.user_id = intent.getStringExtra("user_id");
                userInfo.role_id = intent.getIntExtra("role_id", 0);
                userInfo.area = intent.getStringExtra("area");
                userInfo.remark = intent.getStringExtra("remark");

                LiveInfo liveInfo = new LiveInfo();
                // Defaults are status 4 and fee 150 when the extras are missing.
                liveInfo.live_status = intent.getIntExtra("status", 4);
                liveInfo.fee_standard = intent.getIntExtra("fee_standard", 150);
                userInfo.live = liveInfo;

                Label label = new Label();
                label.industry = new ArrayList<>();
                // The industry list always gets exactly one entry, the extra's value.
                label.industry.add(intent.getStringExtra("industry"));
                userInfo.labels = label;
                userInfo.birthday = intent.getLongExtra("birthday", 0);

                // Only this branch reads position; for page id 80000005 it stays -1.
                position = intent.getIntExtra("position", 0);
                break;
        }

    }

    @Override
    public void showAvatar(Uri uri) {
        // The crop result is capped at the screen width in both directions.
        int size = ScreenUtils.getScreenWidth(this);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(-1);
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarWidgetColor(Color.parseColor("#303030"));
        // Crops to a square into a timestamped cache file and starts UCrop with request code 102,
        // whose result returns through onActivityResult.
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(),
                "crop_" + System.currentTimeMillis() + ".jpg"))).withAspectRatio(1f, 1f).
                withOptions(options).withMaxResultSize(size, size).start(this, 102);
    }

    @Override
    public void showBanner(String oss_path) {
        // Only the stored path changes; no view is redrawn here.
        userInfo.banner = oss_path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and cancels all three request slots.
        presenter.detach();
        RxUtils.unsubscribe(requests);

    }

    @Override
    public void attachPresenter(AvatarContract.AvatarPresenter presenter) {
        // The only assignment of presenter; onActivityResult and onDestroy both depend on it.
        this.presenter = presenter;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Re-selecting the current page changes nothing; a new page becomes the scroll container
        // and the target of the next pull-to-refresh.
        if (i != selectedPage) {
            selectedPage = i;
            mScrollableLayout.getHelper().setCurrentScrollableContainer((AdvertisementView.AdvertisementListener) fragments[selectedPage]);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fragments != null) {
            // Stores the fragments under the keys onCreate reads back when restoring.
            getSupportFragmentManager().putFragment(outState, "fragment:info", fragments[0]);
            getSupportFragmentManager().putFragment(outState, "fragment:moment", fragments[1]);
            if (fragments.length > 2) {
                getSupportFragmentManager().putFragment(outState, "fragment:appoint", fragments[2]);
            }
        }
        outState.putString("output", outputPath);
    }

    @Override
    public void tryLoadData() {
        // Ends a running pull-to-refresh and does nothing when none is active.
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }

    /**
     * Pages whose items are the fragments' views: each fragment is added to the FragmentManager
     * without a container and its view is attached to the pager by hand.
     */
    public class FeedPagerAdapter extends PagerAdapter {

        private FragmentManager fragmentManager;
        private final BaseFragment[] pages;


        public FeedPagerAdapter(FragmentManager fm, BaseFragment[] fragments) {
            fragmentManager = fm;
            pages = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index 0 is profile, 1 is posts, and any other index is moment.
            if (position == 0) {
                return getString(R.string.profile);
            } else if (position == 1) {
                return getString(R.string.posts);
            } else {
                return getString(R.string.moment);
            }
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the fragment on first use under its simple class name and returns its view as
            // the page key.
            BaseFragment fragment = pages[position];
            if (!fragment.isAdded()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(fragment, fragment.getClass().getSimpleName());
                transaction.commitAllowingStateLoss();
                // Runs the add at once so getView is set when the next lines read it.
                fragmentManager.executePendingTransactions();
            }

            // A view already attached to the pager is not added twice.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            return fragment.getView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the fragment stays added, so instantiateItem reuses it
            // later.
            container.removeView(pages[position].getView());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity because instantiateItem returns the fragment's view itself.
            return view == object;
        }
    }

}

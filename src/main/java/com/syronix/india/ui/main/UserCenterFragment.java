/*
 * Shows the current user's profile page: balance, call statistics, rating, verification state, and
 * entries to follower lists, account, settings and other pages. A MainContract presenter is asked
 * to load the user and to handle switch changes and activity results. It talks back through the
 * MainView methods here, such as setRole, setChecked and refreshUserInfo. refreshUserInfo is the
 * central redraw: it rereads the user from UserManager and lets setRole choose which groups, texts
 * and verification icon to show. The fragment listens on the event bus between onViewCreated and
 * onDestroyView, and it redraws when the signed-in user id differs from the cached one.
 */
package com.syronix.india.ui.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.common.GlobalState;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.model.event.LogoutEvent;
import com.syronix.india.model.event.UserInfoChangedEvent;
import com.syronix.india.model.event.UserKickOffEvent;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.homepage.FeedListener;
import com.syronix.india.ui.usercenter.views.AccountActivity;
import com.syronix.india.ui.usercenter.views.ListActivity;
import com.syronix.india.ui.usercenter.views.MyInviteActivity;
import com.syronix.india.ui.usercenter.views.RatingActivity;
import com.syronix.india.ui.usercenter.views.SettingActivity;
import com.syronix.india.ui.usercenter.views.VerifyActivity;
import com.syronix.india.ui.usercenter.views.WebEmbedActivity;
import com.syronix.india.ui.widgets.AdvertisementView;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.caishi.astraealib.util.AccountUtils;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.PrefsUtils;
import com.caishi.astraealib.util.TimeFormatter;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserCenterFragment extends BaseFragment implements FeedListener, MainContract.MainView, AdvertisementView.AdvertisementListener {

    /**
     * Cached user, compared by user_id with UserManager's current user to spot an account switch;
     * refreshUserInfo replaces it from UserManager on each redraw.
     */
    private UserInfo userInfo;

    @BindView(R.id.tv_account_title) TextView mTvAccountTitle;
    @BindView(R.id.tv_earned) TextView mTvEarned;
    @BindView(R.id.iv_verified) ImageView mVerified;
    @BindView(R.id.group_account_info) ViewGroup mGroupAccountInfo;
    @BindView(R.id.verify_desc) TextView mDesc;
    @BindView(R.id.mine_frame_certification) View mCertification;
    @BindView(R.id.mine_frame_invite_redpoint) View mRedPoint;

    @BindView(R.id.rat_bar) RatingBar mRatingBar;
    @BindView(R.id.group_call_data) ViewGroup mGroupCallData;
    @BindView(R.id.tv_call_percent) TextView mTvCallPercent;
    @BindView(R.id.tv_call_time) TextView mTvCallTime;
    @BindView(R.id.tv_blacklist_size) TextView mTvBlacklistSize;
    @BindView(R.id.mine_frame_order) View mFrameAccount;
    @BindView(R.id.mine_frame_black_list) View mFrameBlacklist;
    @BindDimen(R.dimen.y150) int mMinHeight;
    @BindDimen(R.dimen.y240) int mMaxHeight;
    @BindDimen(R.dimen.x40) int mBeanSize;

    @BindView(R.id.toolbar_tv_title) TextView login;
    @BindView(R.id.call_switch) SwitchCompat mCallSwitch;
    @BindView(R.id.tv_chat_price) TextView mTvChatPrice;
    /**
     * Assigned only through setPresenter, so onViewCreated, onActivityResult and onDestroyView
     * rely on that call having happened first.
     */
    MainContract.MainPresenter presenter;

    /**
     * Stores the user under the key "user", the same key onCreate reads back from saved state.
     */
    public static UserCenterFragment newInstance(UserInfo userInfo){
        UserCenterFragment fragment = new UserCenterFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a saved-state bundle restores userInfo here. On first creation it stays null until
        // refreshUserInfo fills it in onViewCreated.
        if (null != savedInstanceState) {
            userInfo = savedInstanceState.getParcelable("user");
        }
        // The constructed presenter is not stored by this line; the field gets its value only
        // through setPresenter.
        new UserCenterPresenter(getContext(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before it is asked to load data. Guests skip the load and are
        // drawn from UserManager's local user.
        presenter.attachView(this);
        if (!UserManager.isGuest()) {
            presenter.loadUserInfo();
        }

        // The invite red point is shown only while GlobalState.pendingUpdate is false.
        if(!GlobalState.pendingUpdate){
            mRedPoint.setVisibility(View.VISIBLE);
        }
        refreshUserInfo();
        // Paired with the unregister in onDestroyView; the subscribe methods below receive events
        // only in between.
        EventBus.getInstance().register(this);

        // ColorStateList uses the first matching state set: a checked track gets 0xff9b7dff and
        // every other state gets 0xff979797, while the thumb is white in all states.
        mCallSwitch.setTrackTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked},
            new int[]{-android.R.attr.state_checked}}, new int[]{0xff9b7dff, 0xff979797}));
        mCallSwitch.setThumbTintList(ColorStateList.valueOf(0xffffffff));
        // Each time the view is created, the logout flag under "pref_user" is reset to false
        // before the current user's preferences are refreshed.
        PrefsUtils.putBoolean(getActivity(), "pref_user", "key_logout", false);
        refreshPreference();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }
    @Override
    public void setPresenter(MainContract.MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Results for requests 111, 123 and 10010 started below all go to the presenter; the fragment
     * handles none of them itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setChecked(boolean checked) {
        mCallSwitch.setChecked(checked);
    }

    /**
     * userStatus is read as the verification state. A value of -1 shows the pending text with the
     * certification entry unclickable. A value of 0 or -2 shows unverified with the entry
     * clickable. Any other value shows verified. Guests return early, before the live data, rating
     * and verification parts.
     */
    @Override
    public void setRole(int userStatus){
        // Rereads the user from UserManager, so a value given to setUserInfo is replaced here;
        // with no user, nothing changes.
        userInfo = UserManager.getUser();
        if(userInfo == null){ return; }
        if (UserManager.isGuest()) {
            mGroupCallData.setVisibility(View.VISIBLE);
            mCallSwitch.setVisibility(View.GONE);
            mTvChatPrice.setVisibility(View.VISIBLE);
            mFrameBlacklist.setVisibility(View.VISIBLE);
            return;
        }

        mFrameBlacklist.setVisibility(View.VISIBLE);
        mCallSwitch.setVisibility(View.GONE);
        mTvChatPrice.setVisibility(View.VISIBLE);

        mGroupCallData.setVisibility(View.VISIBLE);

        if(userInfo.live != null){
            mTvChatPrice.setVisibility(View.VISIBLE);
            // Concatenating onto an empty string turns fee_standard into its text form.
            String roles = "";
            roles = roles + userInfo.live.fee_standard;
            mTvChatPrice.setText(roles);
            // The listener is removed before setChecked so this programmatic change does not reach
            // presenter.onCheckedChanged. It is put back afterwards for user taps.
            mCallSwitch.setOnCheckedChangeListener(null);
            // Only a live_status of 0 or 1 counts as on; negative values and values of 2 or more
            // leave the switch off.
            mCallSwitch.setChecked(userInfo.live.live_status >= 0 && userInfo.live.live_status < 2);
            EventBus.getInstance().post(new LoginEvent(10007));
            mCallSwitch.setOnCheckedChangeListener((button, isChecked) -> presenter.onCheckedChanged(button, isChecked));

            // The guard avoids a float division by zero, whose int cast would give 0 or
            // Integer.MAX_VALUE. Example: lives 3, refuses 1, answers 3 gives (int)(300f / 4) =
            // 75, shown as "75%(3" followed by the R.string.ci text and ")". The cast truncates,
            // so 2 out of 3 gives 66.
            if(userInfo.live.refuses + userInfo.live.answers != 0){
                mTvCallPercent.setText((int)(userInfo.live.lives * 100f / (userInfo.live.refuses + userInfo.live.answers)) + "%(" + userInfo.live.answers + getString(R.string.ci) + ")");
            }else {
                mTvCallPercent.setText("100%");
            }
            mTvCallTime.setText(TimeFormatter.formatDuration(userInfo.live.durations));
        }else{
            mTvChatPrice.setVisibility(View.VISIBLE);
        }
        // The rating bar is hidden when star is 0 or less.
        if(userInfo.star > 0){
            mRatingBar.setRating(userInfo.star);
        }else{
            mRatingBar.setVisibility(View.GONE);
        }


        if(userStatus == -1){
            mVerified.setImageDrawable(getResources().getDrawable(R.drawable.ic_verfy));
            mDesc.setText(R.string.my_reverying);
            mDesc.setTextColor(getResources().getColor(R.color.font_common_1));
            mCertification.setClickable(false);
        } else if(userStatus == 0 || userStatus == -2){
            mVerified.setImageDrawable(getResources().getDrawable(R.drawable.ic_unverify));
            mDesc.setText(R.string.my_unverified);
            mDesc.setTextColor(getResources().getColor(R.color.unverify));
            mCertification.setClickable(true);
        } else {
            mVerified.setImageDrawable(getResources().getDrawable(R.drawable.ic_verfy));
            mDesc.setText(R.string.my_verified);
            mCertification.setClickable(false);
            mDesc.setTextColor(getResources().getColor(R.color.audio_duration));
        }
    }

    @Override
    public void showCacheSize(String text) {
    }

    @Override
    public void showLoading(boolean loading, String msg) {
        if (loading) {
            // Any dialog still showing is dismissed before a new one replaces the field, so only
            // one loading dialog is tracked at a time.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = LoadingDialog.create(getActivity(), msg);
            loadingDialog.setCancelable(false);
            loadingDialog.setOwnerActivity(getActivity());
            loadingDialog.show();
        } else {
            // Hiding is skipped while the activity is gone or finishing, which leaves
            // loadingDialog set; the next show call dismisses it if it is still showing.
            if (getActivity() != null && !getActivity().isFinishing() && loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Requires UserManager.getUser() to return a user, since role_id is read before setRole's own
     * null check. role_id is what setRole receives as the verification status.
     */
    @Override
    public void refreshUserInfo() {
        // Posted before redrawing; onEvent below ignores code 10012, so this post does not start
        // another refresh here.
        EventBus.getInstance().post(new LoginEvent(10012));
        userInfo = UserManager.getUser();
        setRole(userInfo.role_id);
        initViews();

        if (UserManager.isGuest()) {
            mTvBlacklistSize.setVisibility(View.GONE);
            mGroupAccountInfo.setVisibility(View.GONE);
            mTvEarned.setVisibility(View.GONE);
        } else {
            // The blacklist count text is hidden for guests and signed-in users alike, though its
            // value is still written for users with live data.
            mTvBlacklistSize.setVisibility(View.GONE);
            if (userInfo.live != null) {
                mTvBlacklistSize.setText(String.valueOf(userInfo.live.live_black_users));
            }
            mGroupAccountInfo.setVisibility(View.VISIBLE);
            mTvEarned.setVisibility(View.VISIBLE);
            mTvEarned.setText(String.valueOf(userInfo.total_balance));
        }
    }

    private void initViews(){
    }

    /**
     * Sets the count text only; visibility stays as refreshUserInfo left it.
     */
    @Override
    public void setBlacklistSize(int count) {
        mTvBlacklistSize.setText(String.valueOf(count));
    }

    @Override
    public void setCallAction(int status) {

    }

    /**
     * Butter Knife routes clicks on all listed ids here. Most entries check UserManager.isGuest
     * first and open LoginActivity without a page_id instead. The following, recommend, settings,
     * certification and login entries do not check.
     */
    @OnClick({R.id.mine_frame_followers
            , R.id.mine_frame_fans
            , R.id.mine_frame_order
            , R.id.mine_frame_black_list
            , R.id.mine_frame_recommend
            , R.id.mine_frame_invite
            , R.id.mine_frame_settings
            , R.id.mine_frame_account
            , R.id.mine_frame_certification
            , R.id.mine_frame_following
            , R.id.skill_verify
            , R.id.login})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.login:
                // Request 123 comes back through onActivityResult to the presenter, which passes
                // the login's noAction on to setCallAction.
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 123);
                break;
            case R.id.mine_frame_following:
                EventLogger.logEvent("Mine_Follow");
                startPage(ListActivity.class, 80000006);
                break;
            case R.id.mine_frame_fans: {
                if (UserManager.isGuest()) {
                    startPage(LoginActivity.class, -1);
                    return;
                }
                EventLogger.logEvent("Mine_Follower");
                Intent fansIntent = new Intent(getContext(), ListActivity.class);
                fansIntent.putExtra("page_id", 80000012);
                fansIntent.putExtra("user_id", userInfo.user_id);
                startActivity(fansIntent);
                // After opening the list, the stored new-fans count of the current user is reset
                // to 0 and LoginEvent 10010 is posted; the followers case below does the same.
                AccountUtils.saveNewFansCount(getContext(), UserManager.getUser().user_id, 0);
                EventBus.getInstance().post(new LoginEvent(10010));
                break;
            }
            case R.id.skill_verify:
                if (UserManager.isGuest()) {
                    startPage(LoginActivity.class, -1);
                    return;
                }
                startActivityForResult(new Intent(getContext(), VerifyActivity.class), 111);
                break;
            case R.id.mine_frame_account:
                // Event "100025" is logged before the guest check, so it is recorded for guests
                // too; 3010 is logged only for signed-in users.
                EventLogger.logEvent("100025");
                if (UserManager.isGuest()) {
                    startPage(LoginActivity.class, -1);
                    return;
                }
                EventLogger.logEventId(3010);
                startPage(AccountActivity.class, -1);
                break;
            case R.id.mine_frame_order:
                if (UserManager.isGuest()) {
                    startPage(LoginActivity.class, -1);
                    return;
                }
                //进入订单管理
                EventLogger.logEventId(3015);
                startPage(ListActivity.class, 80000007);
                break;
            case R.id.mine_frame_black_list:
                if (UserManager.isGuest()) {
                    startPage(LoginActivity.class, -1);
                    return;
                }
                //进入用户评价
                startActivity(new Intent(getContext(), RatingActivity.class).putExtra("user_id", userInfo.user_id));
                break;
            case R.id.mine_frame_invite:
                if (UserManager.isGuest()) {
                    startPage(LoginActivity.class, -1);
                   return;
                }
                startPage(MyInviteActivity.class, -1);
                break;
            case R.id.mine_frame_recommend:
                Intent intent = new Intent(getContext(), WebEmbedActivity.class);
                // The page address travels under the "video_url" key, with show_share set to true.
                intent.putExtra("video_url", "http://www.promo.example/promotion/promotion_app.html?hide=true");
                intent.putExtra("show_share", true);
                startActivity(intent);
                break;
            case R.id.mine_frame_settings:
                // LogoutEvent(1) is posted before SettingActivity starts, whether or not the user
                // later logs out there.
                EventBus.getInstance().post(new LogoutEvent(1));
                // Request 10010 comes back through onActivityResult to the presenter, which
                // redraws the page after a logout there.
                startActivityForResult(new Intent(getContext(), SettingActivity.class), 10010);
                break;
            // Unlike skill_verify, this entry has no guest check. setRole turns its clickable flag
            // off unless the status is 0 or -2.
            case R.id.mine_frame_certification:
                //进入认证
                EventLogger.logEvent("100024");
                startActivityForResult(new Intent(getContext(), VerifyActivity.class), 111);

                break;
            case R.id.mine_frame_followers:
                if (UserManager.isGuest()) {
                    startPage(LoginActivity.class, -1);
                    return;
                }
                //跳转到我的粉丝
                EventLogger.logEvent("Mine_Follower");
                Intent intent1 = new Intent(getContext(), ListActivity.class);
                intent1.putExtra("page_id", 80000012);
                intent1.putExtra("isremoveitem", false);
                // Unlike the fans case, user_id is added only when userInfo is set, and
                // isremoveitem is passed as false.
                if(userInfo != null){
                    intent1.putExtra("user_id", userInfo.user_id);
                }
                startActivity(intent1);
                AccountUtils.saveNewFansCount(getContext(), UserManager.getUser().user_id, 0);
                EventBus.getInstance().post(new LoginEvent(10010));
                break;
        }
    }

    /**
     * -1 marks "no page_id extra", so a page id of -1 cannot be passed through here.
     */
    private void startPage(Class<?> activity, int pageId) {
        Intent intent = new Intent(getContext(), activity);
        if (pageId != -1) {
            intent.putExtra("page_id", pageId);
        }
        startActivity(intent);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            // The presenter check is needed because this hint may arrive before setPresenter has
            // run.
            if (!UserManager.isGuest() && presenter != null) {
                presenter.loadUserInfo();
            }
            EventLogger.onPageStart("我的");
            // TextUtils.equals accepts null ids. A differing id means another account is signed
            // in, so LoginEvent 10000 is posted and the page is redrawn.
            if(userInfo != null && !TextUtils.equals(UserManager.getUser().user_id, userInfo.user_id) ){
                EventBus.getInstance().post(new LoginEvent(10000));
                refreshUserInfo();
            }
        }else{
            EventLogger.onPageEnd("我的");
        }
    }

    @Override
    public void prepareData() {



    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike setUserVisibleHint, userInfo is not null-checked here. refreshUserInfo has
        // already set it in onViewCreated, which runs before onResume.
        if(!TextUtils.equals(UserManager.getUser().user_id, userInfo.user_id)  ){
            EventBus.getInstance().post(new LoginEvent(10000));
            refreshUserInfo();
        }
    }
    /**
     * Delivered on the main thread, so the view updates in refreshUserInfo run on the UI thread.
     * That call rereads the user from UserManager, so the event's copy is replaced straight away.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        userInfo = event.userInfo;
        refreshUserInfo();
    }

    /**
     * Code 10009 reloads preferences and redraws, 10011 only reloads preferences, and other codes
     * are ignored.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onEvent(LoginEvent event) {
        switch (event.code) {
            case 10009:
                refreshPreference();
                refreshUserInfo();
                break;
            case 10011:
                refreshPreference();
                break;
            default:
        }
    }
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUserKickOff(UserKickOffEvent event) {
    }
    /**
     * Reloads stored preferences for the current user's id, so it needs a non-null user from
     * UserManager.
     */
    protected void refreshPreference(){
        AccountUtils.refreshUserPrefs(getContext(), UserManager.getUser().user_id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching and unregistering here stop presenter callbacks and bus events from reaching
        // the fragment after its views are gone.
        presenter.detach();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Only replaces the cached user and redraws nothing; refreshUserInfo and setRole reread the
     * user from UserManager.
     */
    @Override
    public void setUserInfo(UserInfo info) {
        this.userInfo = info;
    }

    @Override
    public void refresh(PtrFrameLayout frame) {
    }
}

/*
 * Settings screen whose rows switch between a guest layout, with login shown and logout and
 * password reset hidden, and a signed-in layout, and which routes row taps to feedback, version,
 * cache clearing, password reset, logout and login. The layout is chosen in onCreate, can be
 * forced back to guest in onResume, and is switched to signed-in after a login result or a
 * LoginEvent. Cache size and clearing go through a MainContract presenter that reports back
 * through showCacheSize and showLoading; the other MainView callbacks do nothing here.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.authentication.view.RegisterActivity;
import com.syronix.india.common.GlobalState;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.main.MainContract;
import com.syronix.india.ui.main.UserCenterPresenter;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.util.PrefsUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

import rx.Subscription;

public class SettingActivity extends BaseTitleActivity implements MainContract.MainView {

    @BindView(R.id.info_frame_reset)
    CommonItemView mRestPassWord;

    @BindView(R.id.mine_frame_version)
    View mAbout;

    @BindView(R.id.mine_frame_feedback)
    View mFrameFeedback;

    @BindView(R.id.info_tv_logout)
    View mLogout;

    @BindView(R.id.mine_frame_clear_cache)
    View mClearCache;

    @BindView(R.id.login)
    TextView mLogin;

    /**
     * Assigned only in setPresenter; onCreate, onClick and onDestroy call it and expect it to be
     * set by then.
     */
    private MainContract.MainPresenter presenter;
    /**
     * Two slots released together in onDestroy through RxUtils.unsubscribe.
     */
    private Subscription[] subscriptions = new Subscription[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.settings));
        setMoreVisible(false);

        // Read with a default of false, so a missing key does not by itself select the guest
        // layout.
        boolean isLogout = PrefsUtils.getBoolean(this, "pref_user", "key_logout", false);

        // Any one of the three conditions gives the guest layout; the feedback row is shown in
        // both branches.
        if (UserManager.isGuest() || UserManager.isMobileGuest() || isLogout) {
            mRestPassWord.setVisibility(View.GONE);
            mFrameFeedback.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.GONE);
            mLogin.setVisibility(View.VISIBLE);
        } else {
            mRestPassWord.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);
            mFrameFeedback.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.VISIBLE);
        }

        // Marks the version row with a red dot when GlobalState flags a pending update; nothing in
        // this class hides it again.
        if (GlobalState.pendingUpdate) {
            mAbout.findViewById(R.id.red_point).setVisibility(View.VISIBLE);
        }

        // The new presenter is not kept here; calculateCacheSize on the next line relies on
        // presenter having been set through setPresenter by then.
        new UserCenterPresenter(this, this);
        presenter.calculateCacheSize();
    }

    /**
     * View相应事件
     */
    @OnClick({R.id.info_tv_logout, R.id.mine_frame_feedback, R.id.mine_frame_clear_cache,
            R.id.mine_frame_version, R.id.info_frame_reset, R.id.login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_frame_feedback:
                Intent feedBackIntent = new Intent(SettingActivity.this,
                        WebEmbedActivity.class);
                feedBackIntent.putExtra("video_url",
                        "http://app.example/static/feedback/feedback.html");
                startActivity(feedBackIntent);
                break;
            case R.id.info_tv_logout:
                UserManager.logout();
                // Returns RESULT_OK with mLastIndex 0 to the caller before closing.
                setResult(RESULT_OK, new Intent().putExtra("mLastIndex", 0));
                finish();
                break;
            case R.id.mine_frame_clear_cache:
                presenter.clearCache();
                break;
            case R.id.mine_frame_version:
                startActivity(new Intent(this, VersionActivity.class));
                break;
            case R.id.info_frame_reset:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Opens RegisterActivity with register_type 1 and the current user's mobile number
                // under register_phone_code.
                intent.putExtra("register_type",1);
                intent.putExtra("register_phone_code", UserManager.getUser().mobile);
                startActivity(intent);
                break;
            case R.id.login:
                // Stays disabled until onResume re-enables it, so repeated taps cannot stack
                // several login screens.
                mLogin.setClickable(false);
                // The current session is logged out before the login screen opens; its result
                // comes back in onActivityResult under request code 123.
                UserManager.logout();
                startActivityForResult(new Intent(SettingActivity.this, LoginActivity.class), 123);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the login row that onClick disabled before starting LoginActivity.
        mLogin.setClickable(true);
        // Runs after onCreate on every resume. After a password change it forces the logged-out
        // layout over whatever onCreate chose.
        if (GlobalState.loggedOutByPasswordChange) {
            mLogin.setVisibility(View.VISIBLE);
            mLogout.setVisibility(View.GONE);
            mRestPassWord.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribe(subscriptions);
        presenter.detach();
    }

    @Override
    public void refreshUserInfo() {
    }

    @Override
    public void setBlacklistSize(int size) {
        // do nothing
    }

    @Override
    public void setCallAction(int callAction) {
        // do nothing
    }

    @Override
    public void setChecked(boolean checked) {
        // do nothing
    }

    @Override
    public void setRole(int role) {
        // do nothing
    }

    @Override
    public void setPresenter(MainContract.MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Code 10009 switches to the signed-in layout, the same change onActivityResult makes; other
     * codes are ignored.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onEvent(LoginEvent loginEvent) {
        switch (loginEvent.code) {
            case 10009:
                mLogin.setVisibility(View.GONE);
                mLogout.setVisibility(View.VISIBLE);
                ((TextView) mRestPassWord.findViewById(R.id.tv_left)).setText(getResources().getString(R.string.reset_pwd));
                mRestPassWord.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showCacheSize(String size) {
        ((TextView) mClearCache.findViewById(R.id.tv_right)).setText(size);
        mClearCache.findViewById(R.id.iv_go).setVisibility(View.GONE);
    }

    @Override
    public void showLoading(boolean enable, String hint) {
        if (enable) {
            // An open dialog is dismissed before a new one is made, so only one is visible; the
            // new one cannot be cancelled by the back key.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = LoadingDialog.create(this, hint);
            loadingDialog.setCancelable(false);
            loadingDialog.setOwnerActivity(this);
            loadingDialog.show();
        } else {
            // Hiding when no dialog is open does nothing.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 123) {
            // A missing noAction extra reads as 1, so only an explicit value other than 1 keeps
            // the guest layout after a successful login result.
            if (data.getIntExtra("noAction", 1) == 1) {
                mLogin.setVisibility(View.GONE);
                mLogout.setVisibility(View.VISIBLE);
                ((TextView) mRestPassWord.findViewById(R.id.tv_left)).setText(getResources().getString(R.string.reset_pwd));
                mRestPassWord.setVisibility(View.VISIBLE);
            }
        }
    }
}

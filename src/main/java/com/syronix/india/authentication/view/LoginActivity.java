/*
 * Signs a user in with area code, mobile number and password, or through Facebook or Google, and
 * hands each attempt to the LoginContract presenter. Outcomes come back as bus events, received
 * only between onStart and onStop. A completed profile triggers onLogout and possibly a
 * partner-bind screen, while a profile that still needs details opens UserInfoCompletionActivity.
 * onActivityResult is the hub for every child screen and tells them apart by request code: 3222
 * for Google, 120 for the area picker, 106 for profile completion, and the rest guarded by
 * autoFinish. Exits other than quick register set a result carrying "mLastIndex" before finishing.
 */
package com.syronix.india.authentication.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.LoginContract;
import com.syronix.india.authentication.contract.ThirdPartyLoginInfo;
import com.syronix.india.authentication.presenter.LoginPresenter;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.event.RequireUserInfoEvent;
import com.syronix.india.model.event.UserInfoChangedEvent;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.usercenter.views.AreaCodeActivity;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.Md5Util;
import com.caishi.astraealib.util.PrefsUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.live.hola.chat.R;

import rx.android.schedulers.AndroidSchedulers;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseTitleActivity implements LoginContract.LoginView, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.login_et_mobile)
    EditText mEtMobile;
    @BindView(R.id.login_et_pwd)
    EditText mEtPwd;
    @BindView(R.id.login_ll_login_root)
    View llLoginRoot;
    @BindView(R.id.login_rel_content)
    LinearLayout relContent;
    @BindView(R.id.common_toolbar)
    FrameLayout common_toolbar;
    @BindView(R.id.iv_ok)
    TextView ivok;
    @BindView(R.id.iv_facebook)
    ImageView iv_facebook;
    @BindView(R.id.iv_google)
    ImageView iv_goole;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.ll_city)
    LinearLayout ll_city;
    ProgressDialog progressDialog;
    LoginContract.LoginActions presenter;
    /**
     * Maximum mobile length for the current area. It caps the input and is the threshold both
     * watchers test; the area picker replaces it with its "size" extra.
     */
    int maxMobileLength = 10;
    /**
     * Read from the same "login_type" extra as loginType, and echoed back as "mLastIndex" when
     * login ends successfully.
     */
    private int lastIndex = 0;
    /**
     * When true, an OK result from any screen not matched by request code finishes this activity.
     * A Facebook tap clears it, so the Facebook screen's result does not close the login before
     * the partner login runs.
     */
    private boolean autoFinish = true;
    private FacebookCallback facebookCallback = new FacebookCallback() {
        @Override
        public void onSuccess(Object result) {}

        @Override
        public void onCancel() {}

        @Override
        public void onError(FacebookException error) {}
    };

    //facebook 登录
    private CallbackManager callbackManager;


    //Google 登录
    private GoogleSignInOptions googleSignInOptions;
    /**
     * Built in initGoogle; its sign-in intent drives the Google flow.
     */
    private GoogleApiClient googleApiClient;
    private int loginType;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventLogger.logEvent("104001", new Object[0]);
        // The SDK is initialised before initFacebook uses LoginManager. The sign-in options are
        // built here because initGoogle passes them to the API client.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getResources().getString(R.string.server_client_id))
                .requestEmail()
                .build();


        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        new LoginPresenter(this, this);

        loginType = getIntent().getIntExtra("login_type", 0);

        KeyboardHelper.keepAboveKeyboard(llLoginRoot, relContent);
        // Tapping the root hides the keyboard; returning false leaves the touch event for other
        // handlers.
        llLoginRoot.setOnTouchListener((view, event) -> {
            KeyboardHelper.hideKeyboard(this);
            return false;
        });
        // Login stays disabled until one of the watchers below sees valid input in both fields.
        ivok.setEnabled(false);
        setTitleText("");
        setMoreText(getString(R.string.cancel_black));
        setBackVisible(false);
        setMoreVisible(true);
        // Login is enabled only with a full-length number and a password longer than 5 characters
        RxTextView.textChanges(mEtMobile)
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    // Each watcher checks both fields, since a change in either can make the pair
                    // valid. With maxMobileLength 10, a ten-digit number and the password "abcdef"
                    // (six characters) enable the button, while "abcde" keeps it off.
                    if (sequence.length() >= maxMobileLength && mEtPwd.getText().toString().length() > 5) {
                        ivok.setBackgroundResource(R.drawable.bg_login_btn_s);
                        ivok.setTextColor(Color.parseColor("#0D0E15"));
                        ivok.setEnabled(true);
                    } else {
                        ivok.setBackgroundResource(R.drawable.bg_login_btn);
                        ivok.setTextColor(Color.parseColor("#60FFFFFF"));
                        ivok.setEnabled(false);
                    }
                }, Throwable::printStackTrace);

        RxTextView.textChanges(mEtPwd)
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    // Mirror of the mobile watcher. The two must keep the same thresholds, or the
                    // button state would depend on which field was edited last.
                    if (sequence.length() > 5 && mEtMobile.getText().toString().length() >= maxMobileLength) {
                        ivok.setBackgroundResource(R.drawable.bg_login_btn_s);
                        ivok.setTextColor(Color.parseColor("#0D0E15"));
                        ivok.setEnabled(true);
                    } else {
                        ivok.setBackgroundResource(R.drawable.bg_login_btn);
                        ivok.setTextColor(Color.parseColor("#60FFFFFF"));
                        ivok.setEnabled(false);
                    }
                }, Throwable::printStackTrace);
        // The filter caps input at maxMobileLength, so the >= tests in the watchers in effect
        // require the full length.
        mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxMobileLength)});

        initFacebook();
        initGoogle();

        lastIndex = getIntent().getIntExtra("login_type", 0);

    }

    @Override
    public void onBackPressed() {
        EventLogger.logEventId(3002, new Object[0]);
        Intent i = new Intent();
        // Same result as the toolbar cancel button: index 0 plus a "noAction" extra.
        i.putExtra("mLastIndex", 0);
        i.putExtra("noAction", 0);
        setResult(RESULT_OK, i);
        finish();
    }

    @OnClick(R.id.ll_city)
    public void onClickCity() {
        EventLogger.logEvent("104002", new Object[0]);
        // Request code 120 is matched in onActivityResult to read the picked area.
        startActivityForResult(new Intent(this, AreaCodeActivity.class), 120);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Every OK result goes to the Facebook callback manager first, which is how a Facebook
            // login reaches handleFacebookResult.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 3222) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleGoogleResult(result);
            } else if (requestCode == 120) {
                // A non-empty city replaces the prefix, reapplies the length filter and clears the
                // number, so leftover digits cannot exceed the new length.
                String city = data.getStringExtra("city");
                maxMobileLength = data.getIntExtra("size", 0);
                if (!TextUtils.isEmpty(city)) {
                    tv_city.setText(city);
                    mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxMobileLength)});
                    mEtMobile.setText("");
                }

            } else if (requestCode == 106) {
                // 106 is the profile completion screen from startUserInfoCompletion; a successful
                // result ends login with the stored index.
                setResult(-1, new Intent().putExtra("mLastIndex", lastIndex));
                finish();
            } else if (autoFinish) {
                setResult(-1, new Intent().putExtra("mLastIndex", lastIndex));
                finish();
            }
        } else if (requestCode == 3222) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleResult(result);
        } else {
            // Any other non-OK result, such as leaving registration or the area picker without
            // success, logs the user out.
            UserManager.logout();
        }
    }


    @OnClick({R.id.toolbar_tv_more, R.id.iv_ok, R.id.login_tv_forget_pwd, R.id.login_tv_quick_reg
    })
    public void onClickListener(View v) {
        // One handler serves the cancel, login, forgot-password and quick-register views, chosen
        // by id.
        switch (v.getId()) {
            case R.id.login_tv_quick_reg:
                EventLogger.logEvent("104004", new Object[0]);
                // Registration type 0 is started and this screen is closed right away. Forgot
                // password uses type 1 and keeps this screen underneath.
                startRegister(0);
                finish();
                break;
            case R.id.toolbar_tv_more:
                Intent i = new Intent();
                i.putExtra("mLastIndex", 0);
                i.putExtra("noAction", 0);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.iv_ok:
                EventLogger.logEventId(3005, new Object[0]);
                //登录
                presenter.login(tv_city.getText().toString(), mEtMobile.getText().toString(), mEtPwd.getText().toString());
                // Restores the default after a possible Facebook attempt cleared it, so later
                // unmatched OK results finish the screen again.
                autoFinish = true;
                break;
            case R.id.login_tv_forget_pwd:
                startRegister(1);
                break;

        }
    }

    private void startRegister(int type) {
        Intent intent = new Intent(this, RegisterActivity.class);
        // Passed as "register_type": 0 from quick register, 1 from forgot password. The result
        // comes back under request code 0.
        intent.putExtra("register_type", type);
        startActivityForResult(intent, 0);
    }

    /**
     * Opens the profile completion screen for an account that still needs details; its result
     * comes back under request 106.
     */
    public void startUserInfoCompletion(String nickName, String avatar, int gender, int userType, String account, String pwd) {
        autoFinish = true;
        Intent intent = new Intent(this, UserInfoCompletionActivity.class);
        intent.putExtra("page_id", "login");
        intent.putExtra("nickname", nickName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("gender", gender);
        intent.putExtra("user_type", userType);
        intent.putExtra("account", account);
        intent.putExtra("pwd", pwd);
        intent.putExtra("login_type", 1003);
        startActivityForResult(intent, 106);
    }


    public void onLogout() {
        // Stores false under "key_logout" in the "pref_user" preferences before returning the
        // index and closing.
        PrefsUtils.putBoolean(this, "pref_user", "key_logout", false);
        setResult(-1, new Intent().putExtra("mLastIndex", lastIndex));
        finish();
    }

    @Override
    public void setPresenter(LoginContract.LoginActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(boolean show, String msg) {

        // Any current dialog is closed first, so at most one dialog exists and a false call simply
        // clears it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (show) {
            // The dialog is indeterminate and cancelable. Cancelling it stops the presenter's
            // requests and clears the field, so the next call does not dismiss it again.
            progressDialog = ProgressDialog.show(this, "", msg, true, true, dialog -> {
                presenter.cancelRequests();
                progressDialog = null;
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limit the two @Subscribe handlers to the
        // time the screen is visible.
        EventBus.get().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.get().unregister(this);
    }

    /**
     * Delivered on the main thread, so the handler can touch views and start activities directly.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void userInfoCompleted(UserInfoChangedEvent event) {
        UserManager.clearSession();
        showLoading(false, "");
        // A Facebook or Google account without a mobile number is offered to bind one
        UserInfo user = UserManager.getUser();
        if ((user.userType == 1007 || user.userType == 1008) && TextUtils.isEmpty(user.mobile)) {
            Intent intent = new Intent(this, PartnerBindActivity.class);
            intent.putExtra("user", user);
            intent.putExtra("login_type", user.userType);
            startActivity(intent);
        }
        // onLogout runs after the optional bind screen is started, so this activity closes with
        // its result either way.
        onLogout();
    }


    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void userInfoNeedComplete(RequireUserInfoEvent event) {
        showLoading(false, "");
        // Code -1 shows the event message or a default failure text, code 0 opens profile
        // completion, and other codes only hide the loader.
        if (event.code == -1) {
            showToast(TextUtils.isEmpty(event.message) ? getString(R.string.login_failed) : event.message);
        } else if (event.code == 0) {
            UserInfo info = UserManager.getUser();

            // The account is the area prefix joined to the number, or empty when no number was
            // typed; for example, prefix "P" and number "123" give "P123". The password is passed
            // on as its MD5 hash.
            String userNameReg = tv_city.getText().toString() + mEtMobile.getText().toString();
            if (TextUtils.isEmpty(mEtMobile.getText().toString())) {
                userNameReg = "";
            }

            startUserInfoCompletion(info.nickname, info.avatar, info.gender, 1003, userNameReg, Md5Util.md5(mEtPwd.getText().toString()));
        }
    }

    private void initFacebook() {

        // The callback manager must exist before onActivityResult forwards results to it, which is
        // why initFacebook runs in onCreate.
        callbackManager = CallbackManager.Factory.create();
        LoginManager
                .getInstance()
                .registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleFacebookResult(loginResult);
                    }

                    @Override
                    public void onCancel() {
                        showToastWithDuration("Login Cancel with Facebook!", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d("FacebookLogin", "onError: " + error.getMessage());
                        showToastWithDuration("Login Error with Facebook!", Toast.LENGTH_SHORT);
                    }
                });


        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("104003", new Object[0]);
                // Requests the public profile and email permissions. autoFinish is cleared so the
                // returning OK result does not close this screen early.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile", "email"));
                autoFinish = false;
            }
        });

    }

    private void handleFacebookResult(LoginResult loginResult) {

        Log.d("FacebookLogin", "updateUI: " + loginResult.toString());
        // Both a current access token and a profile are required; otherwise the result is dropped
        // without any message.
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {

            autoFinish = false;
            String id = profile.getId();
            String token = AccessToken.getCurrentAccessToken().getToken();
            String name = profile.getName();
            String picture = profile.getProfilePictureUri(100, 100).toString();
            ThirdPartyLoginInfo info = new ThirdPartyLoginInfo();
            info.setPartnerUId(AccessToken.getCurrentAccessToken().getUserId());
            info.setNickName(name);
            info.setAccessToken(token);
            info.setPortrait(picture);
            // Here the partner type is "05" and the user type passed to the presenter is 1007. The
            // expire time recorded is the current time in milliseconds.
            info.setPartnerTypeId("05");
            info.setSessionKey(id);
            info.setExpireTime(new Date().getTime());
            presenter.loginWithPartner(info, 1007);
            System.out.println("getUserId------------------" + AccessToken.getCurrentAccessToken().getUserId());
            System.out.println("getFirstName------------------" + profile.getFirstName());
            System.out.println("getId------------------" + profile.getId());
            System.out.println("getLastName------------------" + profile.getLastName());
            System.out.println("getMiddleName------------------" + profile.getMiddleName());
            System.out.println("getName------------------" + profile.getName());
            System.out.println("getProfilePictureUri(50, 50)------------------" + profile.getProfilePictureUri(50, 50));
            System.out.println("getCurrentProfile------------------" + Profile.getCurrentProfile().toString());


        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void initGoogle() {
        // enableAutoManage ties the client's connection to this activity's lifecycle, and the
        // sign-in options built in onCreate are attached here.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
        iv_goole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                // 3222 routes the result to handleGoogleResult in onActivityResult on both OK and
                // non-OK outcomes.
                startActivityForResult(signInIntent, 3222);
            }
        });

    }

    private void handleGoogleResult(GoogleSignInResult result) {
        // A failed sign-in only logs its status; nothing is shown to the user.
        if (result.isSuccess()) {
            Log.i("GoogleLogin", "成功");
            GoogleSignInAccount account = result.getSignInAccount();
            if (account != null) {
                Log.i("GoogleLogin", "用户名是:" + account.getDisplayName());
                Log.i("GoogleLogin", "用户email是:" + account.getEmail());
                Log.i("GoogleLogin", "用户头像是:" + account.getPhotoUrl());
                Log.i("GoogleLogin", "用户Id是:" + account.getId());

                // The Google account id fills the partner id, session key and open id. The id
                // token serves as access token, the partner type is "06" and the user type is
                // 1008.
                ThirdPartyLoginInfo info = new ThirdPartyLoginInfo();
                info.setPartnerUId(account.getId());
                info.setNickName(account.getDisplayName());
                info.setAccessToken(account.getIdToken());
                // The photo URL may be absent, so a missing one gives a null portrait rather than
                // a call on null.
                info.setPortrait(account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : null);
                info.setPartnerTypeId("06");
                info.setSessionKey(account.getId());
                info.setOpenId(account.getId());
                info.setExpireTime(new Date().getTime());
                presenter.loginWithPartner(info, 1008);
            }
        } else {
            Log.i("GoogleLogin", "没有成功" + result.getStatus());
        }
    }
}

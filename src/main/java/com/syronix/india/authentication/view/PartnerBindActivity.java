/*
 * Lets a user who signed in through a third-party login attach a mobile number, verification code
 * and password to the account, then transfer it. onCreate reads the "user" and "login_type" extras
 * and populateViews fills the header and picks between the stored number and an input field.
 * Tapping get-code runs sendCode, which calls checkTransferable, then sendVerifyCode, then
 * startCountdown. Confirming runs submitBind, then bindMobile or rebindMobile, then
 * transferAccount, ending in a success dialog that finishes the activity. Each request lives in a
 * fixed pendingRequests slot; a new request cancels the previous one in its slot, and onDestroy
 * cancels them all.
 */
package com.syronix.india.authentication.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.net.ServiceLocator;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.RegisterInfo;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.util.RequestTimeReporter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PartnerBindActivity extends BaseTitleActivity {
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView mSdvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_bind_mobile)
    TextView mTvBindMobile;
    @BindView(R.id.tv_bind_txt)
    TextView mTvBindTxt;
    @BindView(R.id.tv_id)
    TextView mTvId;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.iv_pwd_switcher)
    ImageView mIvPwdSwitcher;
    @BindView(R.id.et_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.tv_code_countdown)
    TextView mTvCodeCountdown;
    @BindView(R.id.login_et_pwd)
    EditText mEtPwd;

    /**
     * Once true, submitBind calls rebindMobile instead of bindMobile; result code 10006 from
     * binding or 10036 from the code request sets it, and nothing resets it.
     */
    private boolean forceRebind;

    private ProgressDialog progressDialog;
    private UserInfo userInfo;
    private int loginType;
    /**
     * Slots: 0 code request, 1 countdown timer, 2 bind, 3 transfer, 4 transferability check.
     */
    private rx.Subscription[] pendingRequests;
    /**
     * Start value for the countdown; startCountdown reads it for both the displayed number and the
     * tick count, and a tap on the countdown view resets it to 60.
     */
    int countdownSeconds = 60;
    private boolean passwordVisible;
    /**
     * True when the user record already has a mobile; sendCode and submitBind then use that number
     * instead of the input field.
     */
    private boolean mobileBound;
    /**
     * Holds at most one dialog, reused for both the bind confirmation and the success message.
     */
    Dialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_bind);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.bd_phone_zh));
        setMoreVisible(false);

        Intent intent = getIntent();
        userInfo = intent.getParcelableExtra("user");
        // -1 is the default when the extra is absent; if either extra is missing the screen
        // finishes before any view is filled.
        loginType = intent.getIntExtra("login_type", -1);
        if (userInfo == null || loginType == -1) finish();
        else {
            pendingRequests = new rx.Subscription[5];
            populateViews();
        }
    }

    private void populateViews() {
        ImageLoader.load(mSdvAvatar, ImageLoader.buildUrl(userInfo.avatar));
        mTvNickname.setText(userInfo.nickname);
        // A login type outside 1004 to 1008 leaves the type text unchanged.
        switch(loginType) {
            case 1004:
                mTvType.setText(getString(R.string.qqdl));
                break;
            case 1005:
                mTvType.setText(getString(R.string.wxdl));
                break;
            case 1006:
                mTvType.setText(getString(R.string.wbdl));
                break;
            case 1007:
                mTvType.setText(getString(R.string.facebook_login));
                break;
            case 1008:
                mTvType.setText(getString(R.string.google_login));
                break;
        }
        // TextUtils.isEmpty also covers null, so a missing user_no hides the id line.
        if (!TextUtils.isEmpty(userInfo.user_no)) {
            mTvId.setVisibility(View.VISIBLE);
            mTvId.setText(getString(R.string.kankan_id, userInfo.user_no));
        }
        else mTvId.setVisibility(View.GONE);

        // With no stored mobile, the editable field is shown and the fixed number text is hidden;
        // otherwise the reverse.
        if (TextUtils.isEmpty(userInfo.mobile)) {
            mobileBound = false;
            mEtMobile.setVisibility(View.VISIBLE);
            mTvBindMobile.setVisibility(View.GONE);
            mTvBindTxt.setText(getString(R.string.partner_bind_state_unbind));
        }
        else {
            mobileBound = true;
            mTvBindTxt.setText(getString(R.string.partner_bind_state_bind));
            mEtMobile.setVisibility(View.GONE);
            mTvBindMobile.setVisibility(View.VISIBLE);
            mTvBindMobile.setText(com.caishi.astraealib.util.DateUtils.formatMobile(userInfo.mobile));
        }
    }

    @OnClick({R.id.iv_ok, R.id.tv_get_code, R.id.tv_code_countdown, R.id.iv_pwd_switcher})
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_ok:
                // Any earlier dialog is dismissed before a new one is shown, so only one is ever
                // held.
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                    confirmDialog = null;
                }
                // The positive button shows the loading dialog before submitBind validates
                // anything, so every early return in submitBind has to hide it again.
                confirmDialog = CustomDialogs.showCustomDialog(this, getString(R.string.partner_confirm_bind_title), getString(R.string.partner_confirm_bind_content), (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showLoading(true, getString(R.string.dsd));
                        submitBind();
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        confirmDialog.dismiss();
                        confirmDialog = null;
                    }
                });
                break;
            case R.id.tv_get_code:
                showLoading(true, getString(R.string.dsd));
                sendCode();
                break;
            case R.id.tv_code_countdown:
                // The countdown view is clickable only after the countdown completes, so this is a
                // resend that restarts the count at 60.
                countdownSeconds = 60;
                showLoading(true, getString(R.string.dsd));
                sendCode();
                break;
            case R.id.iv_pwd_switcher:
                passwordVisible = !passwordVisible;
                mEtPwd.setTransformationMethod(passwordVisible? HideReturnsTransformationMethod.getInstance(): PasswordTransformationMethod.getInstance());
                mIvPwdSwitcher.setImageResource(passwordVisible? R.drawable.show_pwd: R.drawable.hide_pwd);
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                mEtPwd.setSelection(mEtPwd.getText().length());
                break;
        }
    }

    private void sendCode() {
        final String mobile = mobileBound? userInfo.mobile: mEtMobile.getText().toString().trim();
        // Cancels any transferability check still running before starting a new one.
        RxUtils.unsubscribe(pendingRequests[4]);
        pendingRequests[4] = ServiceLocator.getUserApi().checkTransferable(mobile)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.BOOL_OBJ bool_obj, int emptyCount) {
                        if(bool_obj != null){
                            // Proceeds only when data.result is explicitly true; null data, a null
                            // result or false all hide the loading dialog and show the server's
                            // message.
                            if(bool_obj.data!=null && bool_obj.data.result!=null && bool_obj.data.result){
                                sendVerifyCode(mobile, true);
                            }else {
                                showLoading(false, "");
                                showToast(bool_obj.message);
                            }
                        }else {
                            showLoading(false, "");
                            showToast(getString(R.string.server_error_msg));
                        }
                    }
                });
    }

    final void submitBind() {
        final String mobile = mobileBound? userInfo.mobile: mEtMobile.getText().toString().trim();
        // Checks run in order (mobile, code, empty password, password format), and the first
        // failure hides the loading dialog, shows a toast and stops.
        if(TextUtils.isEmpty(mobile)) {
            showLoading(false, "");
            showToast(getString(R.string.qsrsjh));
            return;
        }

        String code  = mEtCode.getText().toString().trim();

        if(TextUtils.isEmpty(code)) {
            showLoading(false, "");
            showToast(getString(R.string.qsryzm));
            return;
        }

        String pwdStr = mEtPwd.getText().toString().trim();
        if(TextUtils.isEmpty(pwdStr)){
            showLoading(false, "");
            showToast(getString(R.string.mmwk));
            return;
        }

        if (!com.caishi.astraealib.util.DateUtils.isValidPassword(pwdStr)){
            showLoading(false, "");
            showToast(getString(R.string.mmbhg));
            return;
        }

        final RegisterInfo registerInfo = new RegisterInfo();
        registerInfo.code = code;
        registerInfo.mobile = mobile;
        // The MD5 hash of the trimmed password is sent, not the typed text.
        registerInfo.pwd = com.caishi.astraealib.util.Md5Util.md5(pwdStr);

        RxUtils.unsubscribe(pendingRequests[2]);
        rx.Observable<Messages.LOGIN_USER_OBJ> observable = forceRebind? ServiceLocator.getLoginApi().rebindMobile(registerInfo): ServiceLocator.getLoginApi().bindMobile(registerInfo);
        pendingRequests[2] = observable
                .compose(RxUtils.applySchedulers())
                .subscribe(new RequestTimeReporter<Messages.LOGIN_USER_OBJ>() {
                    @Override
                    public void onResult(Messages.LOGIN_USER_OBJ result, int emptyCount) {
                        // The reporter superclass handles the result first, before this screen's
                        // own handling.
                        super.onResult(result, emptyCount);
                        if(result != null){
                            // Code 10006 switches to rebindMobile and calls submitBind again; that
                            // call rereads the fields, cancels this slot-2 request and keeps the
                            // loading dialog shown.
                            if (result.code == 10006) {
                                forceRebind = true;
                                submitBind();
                                return;
                            }

                            if(result.code == 10000){
                                // On code 10000 the loading dialog stays up until transferAccount
                                // gets its response, which uses the user_id from this result.
                                transferAccount(registerInfo.mobile, result.data.user_id);
                            }else {
                                showLoading(false, "");
                                showToast(result.message);
                            }
                        }else {
                            showLoading(false, "");
                            showToast(getString(R.string.network_error_msg));
                        }
                    }
                });
    }

    private void transferAccount(String mobile, String destUserId) {
        RxUtils.unsubscribe(pendingRequests[3]);
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("des_user_id", destUserId);
        // Posts the mobile and the destination user id as a plain string map.
        pendingRequests[3] = ServiceLocator.getUserApi().mergeTransfer(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.BOOL_OBJ bool_obj, int emptyCount) {
                        // The loading dialog is hidden first, whatever the outcome.
                        showLoading(false, "");
                        if(bool_obj != null){
                            if(bool_obj.data!=null && bool_obj.data.result!=null ){
                                if(bool_obj.data.result){
                                    if (confirmDialog != null) {
                                        confirmDialog.dismiss();
                                        confirmDialog = null;
                                    }
                                    // Any button on the success dialog finishes the activity.
                                    confirmDialog = CustomDialogs.showCustomDialog(PartnerBindActivity.this, getString(R.string.ts), getString(R.string.partner_bind_success), (dialog, which) -> finish());
                                }
                                else
                                    showToast(bool_obj.message);
                            }else {
                                showToast(bool_obj.message);
                            }
                        }else{
                            showToast(getString(R.string.network_error_msg));
                        }
                    }
                });
    }

    /**
     * sendCode passes resend as true; a 10036 reply sets forceRebind and retries once with resend
     * false.
     */
    private void sendVerifyCode(final String mobile, boolean resend) {
        RxUtils.unsubscribe(pendingRequests[0]);
        pendingRequests[0] = ServiceLocator.getLoginApi().requestAuthCode(mobile, resend)
                .compose(RxUtils.applySchedulers())
                .subscribe(new RequestTimeReporter<Messages.LOGIN_BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.LOGIN_BOOL_OBJ result, int emptyCount) {
                        super.onResult(result, emptyCount);
                        if(result != null){
                            if (result.code == 10036) {
                                forceRebind = true;
                                sendVerifyCode(mobile, false);
                                return;
                            }

                            if(result.code == 10000){
                                showLoading(false, "");
                                showToast("发送成功,请等待接收");
                                // Replaces the get-code button with the countdown view and clears
                                // its background until the countdown ends.
                                mTvGetCode.setVisibility(View.GONE);
                                mTvCodeCountdown.setVisibility(View.VISIBLE);
                                mTvCodeCountdown.setBackgroundDrawable(null);
                                startCountdown();
                            }else{
                                // With show false, showLoading only dismisses, so this message is
                                // not displayed.
                                showLoading(false, "发送失败");
                                showToast(result.message);
                            }
                        }else{
                            showLoading(false, "");
                            showToast(getString(R.string.network_error_msg));
                        }
                    }
                });
    }

    public void startCountdown() {
        RxUtils.unsubscribe(pendingRequests[1]);
        // interval emits 0, 1, 2… starting at once, then every second; map turns these into
        // countdownSeconds minus elapsed, and take(countdownSeconds + 1) stops after 0. With 60
        // the view shows 60, 59, …, 0 over 60 seconds and then completes.
        pendingRequests[1] = rx.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(elapsed -> countdownSeconds - elapsed.intValue())
                .take(countdownSeconds + 1)
                .subscribe(new rx.Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        mTvCodeCountdown.setText("");
                        mTvCodeCountdown.setClickable(true);
                        // Completion clears the text and makes the view clickable again, with the
                        // resend background.
                        mTvCodeCountdown.setBackgroundResource(R.drawable.code_resend);
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onNext(Integer integer) {
                        mTvCodeCountdown.setText(String.valueOf(integer));
                        // Each tick keeps the view unclickable, so no resend can fire during the
                        // count.
                        mTvCodeCountdown.setClickable(false);
                    }
                });
    }

    @Override
    public void showLoading(boolean show, String msg) {
        // Any open dialog is dismissed first, so at most one is shown; the new one is
        // indeterminate and cancelable, so the back key closes it while the request keeps running.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (show) progressDialog = ProgressDialog.show(this, "", msg, true, true);
    }

    @Override
    protected void onDestroy() {
        // Cancels every slot, including the timer, so no callback touches the views after destroy.
        RxUtils.unsubscribe(pendingRequests);
        super.onDestroy();
    }
}

/*
 * Shows the signed-in user's stored mobile number and lets them request an SMS code and submit it
 * for verification through a BindMobileContract presenter. Taps on either the toolbar action or
 * the confirm button send the trimmed code to presenter.verifyCode. The confirm button is only
 * enabled once the typed code reaches four characters. When the presenter reports onCodeSent, a
 * countdown replaces the send hint, and the countdown view becomes tappable again only when it
 * finishes. onBindSuccess returns RESULT_OK and closes the screen, and onDestroy stops the
 * countdown, detaches the presenter and dismisses any loading dialog.
 */
package com.syronix.india.ui.usercenter.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.usercenter.contract.BindMobileContract;
import com.syronix.india.ui.usercenter.presenter.BindMobilePresenterImpl;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.RxUtils;
import com.live.hola.chat.R;

import java.util.concurrent.TimeUnit;

/**
 * <pre>
 *     Description :  检查用户手机号
 * </pre>
 */

public class CheckMobileActivity extends BaseTitleActivity implements BindMobileContract.BindMobileView, View.OnClickListener {
    @BindView(R.id.mobile)
    TextView mMobile;
    @BindView(R.id.reg_et_verify)
    EditText mEtCode;
    @BindView(R.id.toolbar_tv_more)
    View mNext;
    @BindView(R.id.bind_iv_ok)
    TextView mOk;
    @BindView(R.id.reg_tv_verify_hint)
    TextView mTvCode;
    @BindView(R.id.reg_tv_code_send_sec)
    TextView mSec;
    /**
     * Assigned only in setPresenter; the object built in onCreate is not kept here, so the click
     * handlers and onDestroy depend on setPresenter having run.
     */
    BindMobileContract.BindMobilePresenter presenter;
    /**
     * onClick resets this to 60 before each send, and startCountdown reads it when it builds the
     * sequence.
     */
    int countdownSeconds = 60;
    private rx.Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_mobile);

        ButterKnife.bind(this);

        setTitleText(getString(R.string.check_mobile));
        setMoreVisible(false);
        mOk.setText(getString(R.string.confirm_apply));
        String mobile = UserManager.getUser().mobile;
        mMobile.setText(mobile);
        // Each click stream below passes the first tap in a one-second window, so a double tap
        // sends one verifyCode call; errors on these streams are dropped.
        new BindMobilePresenterImpl(this, this);

        /**
         * 提交验证码
         */
        com.jakewharton.rxbinding.view.RxView.clicks(mNext)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(
                        v -> presenter.verifyCode(mEtCode.getText().toString().trim()),
                        throwable -> {
                        }
                );
        /**
         * 确认手机号
         */
        com.jakewharton.rxbinding.view.RxView.clicks(mOk)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(
                        v -> presenter.verifyCode(mEtCode.getText().toString().trim()),
                        throwable -> {
                        }
                );

        /**
         * 短信验证码是否存在的监听
         */

        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtCode)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        sequence -> {
                            // Runs after typing pauses for 300 ms, so "123" keeps the button grey
                            // and disabled while "1234" enables it.
                            if (sequence.length() >= 4) {
                                mOk.setBackgroundResource(R.drawable.bg_rating_submit);
                                mOk.setEnabled(true);
                            } else {
                                mOk.setBackgroundResource(R.drawable.bg_rating_gray);
                                mOk.setEnabled(false);
                            }
                        },
                        throwable -> {
                        }
                );

        adjustSoftInputMode();
    }

    public void adjustSoftInputMode() {
        // Opens the keyboard with the window and shrinks the layout above it, so the code field
        // and buttons stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void setLoading(boolean updated) {
        // true creates and shows a new dialog; false dismisses the current one, if any, and clears
        // the reference so a second false does nothing.
        if (updated) {
            loadingDialog = LoadingDialog.create(this, getString(yueke.camera.R.string.loading));
            loadingDialog.setOwnerActivity(this);
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public void startCountdown() {
        RxUtils.unsubscribe(subscription);
        // The first tick fires at once; with 60, take(61) yields 60, 59, ... 0 and then completes,
        // about a minute in all.
        subscription = rx.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(elapsed -> countdownSeconds - elapsed.intValue())
                .take(countdownSeconds + 1)
                .subscribe(new rx.Subscriber<Integer>() {

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onCompleted() {
                        // Clears the number and restores the resend background; setOnClickListener
                        // also makes the view clickable again, undoing setClickable(false) from
                        // onNext.
                        mSec.setText("");
                        mSec.setOnClickListener(CheckMobileActivity.this);
                        mSec.setBackgroundResource(R.drawable.code_resend);
                    }

                    @Override
                    public void onNext(Integer aLong) {
                        mSec.setText(String.valueOf(aLong));
                        mSec.setClickable(false);
                    }
                });
    }

    @Override
    public void onCodeSent() {
        // Hides the send hint and shows the countdown view with no background until the countdown
        // ends.
        mTvCode.setVisibility(View.GONE);
        mEtCode.setHint(getString(R.string.input_code));
        mSec.setVisibility(View.VISIBLE);
        mSec.setBackgroundDrawable(null);
        startCountdown();
    }

    @Override
    public void onBindSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(BindMobileContract.BindMobilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @OnClick({R.id.reg_tv_verify_hint, R.id.reg_tv_code_send_sec})
    public void onClick(View v) {
        // The hint view and the countdown view both land here; an empty stored number only shows a
        // toast, otherwise the countdown is reset and a new code is requested.
        String mobile = UserManager.getUser().mobile;
        if (TextUtils.isEmpty(mobile)) {
            showToastWithDuration(getString(R.string.input_mobile), 0);
        } else {
            countdownSeconds = 60;
            presenter.sendCode(mobile);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it no longer updates views of the destroyed activity.
        RxUtils.unsubscribe(subscription);
        presenter.detach();
        setLoading(false);
    }


}

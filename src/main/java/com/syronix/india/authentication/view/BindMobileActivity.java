/*
 * Binds a mobile number to the current account through a verification code. The user picks an area
 * in AreaCodeActivity (request 120), which sets both the prefix shown in tv_city and the maximum
 * number length. Tapping the hint or countdown view asks the presenter to send a code to the
 * prefix plus the number. When the presenter reports onCodeSent, a 60-second countdown runs in
 * mSec and then turns it into a resend button. Either confirm control submits prefix, number and
 * code, and onBindSuccess returns RESULT_OK.
 */
package com.syronix.india.authentication.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.authentication.contract.BindMobileContract;
import com.syronix.india.authentication.presenter.BindMobilePresenter;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.usercenter.views.AreaCodeActivity;
import com.syronix.india.util.RxUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.live.hola.chat.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class BindMobileActivity extends BaseTitleActivity
        implements View.OnClickListener, BindMobileContract.BindMobileView {
    @BindView(R.id.reg_et_mobile)
    EditText mEtMobile;
    @BindView(R.id.reg_et_verify)
    EditText mEtCode;
    @BindView(R.id.toolbar_tv_more)
    View mNext;
    @BindView(R.id.bind_iv_ok)
    View mOk;
    @BindView(R.id.reg_tv_code_send_sec)
    TextView mSec;
    @BindView(R.id.reg_tv_verify_hint)
    TextView mTvCode;
    @BindView(R.id.tv_city)
    TextView tv_city;
    /**
     * Expected number length for the chosen area. It caps the input through a LengthFilter and
     * decides when the code hint is highlighted; it is replaced by the "size" extra after an area
     * is picked.
     */
    int codeLength = 10;
    BindMobileContract.BindMobileActions presenter;
    /**
     * Seconds the countdown starts from; onClick resets it to 60 before each send request.
     */
    int countdownSeconds = 60;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_mobile);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.bind_mobile));
        setMoreVisible(false);
        // The presenter field is assigned only through setPresenter, and every click handler below
        // dereferences it.
        new BindMobilePresenter(this, this);

        // Highlight the code hint once the number has the full length of the selected area
        RxTextView
                .textChanges(mEtMobile)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sequence -> {
                    // The test is equality, so with codeLength 10 only exactly ten characters,
                    // seen 300 ms after typing stops, turn the hint to the selected color.
                    if (sequence.length() == codeLength) {
                        mTvCode.setTextColor(getResources().getColor(R.color.tab_selected));
                    } else {
                        mTvCode.setTextColor(getResources().getColor(R.color.login_input_hint));
                    }
                }, Throwable::printStackTrace);

        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // sends one bind request. mNext and mOk submit the same three trimmed values.
        RxView
                .clicks(mNext)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(aVoid -> presenter.bindMobile(tv_city.getText().toString().trim(),
                        mEtMobile.getText().toString().trim(), mEtCode.getText().toString().trim()),
                        Throwable::printStackTrace);

        RxView
                .clicks(mOk)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(aVoid -> presenter.bindMobile(tv_city.getText().toString().trim(),
                        mEtMobile.getText().toString().trim(), mEtCode.getText().toString().trim()),
                        Throwable::printStackTrace);
        initSoftInputMode();
        // Applied after the watchers are set up, using the default length of 10 until an area is
        // picked.
        mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
    }

    /**
     * Shows the keyboard when the screen opens and resizes the window so the inputs stay visible
     * above it.
     */
    public void initSoftInputMode() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @OnClick(R.id.ll_city)
    public void onClickCity() {
        // Request code 120 is matched in onActivityResult to read the picked area.
        startActivityForResult(new Intent(this, AreaCodeActivity.class), 120);
    }

    @Override
    public void setLoading(boolean flag) {
        // Each true call creates a new dialog. A false call dismisses and forgets the current one
        // and does nothing when none is open, which lets onDestroy call it unconditionally.
        if (flag) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(yueke.camera.R.string.loading));
            progressDialog.setOwnerActivity(this);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private Subscription countdownSubscription;

    public void startCountdown() {
        // Cancels any countdown still running, so a resend restarts from the top instead of two
        // timers writing to mSec.
        RxUtils.unsubscribe(countdownSubscription);
        // The first tick fires at once. With countdownSeconds 60, ticks 0..60 map to 60, 59, ...,
        // 0, and take(61) stops after showing 0 and then calls onCompleted.
        countdownSubscription = Observable
                .interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(tick -> countdownSeconds - tick.intValue())
                .take(countdownSeconds + 1)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        mSec.setText("");
                        // Registering the listener again makes mSec clickable, undoing
                        // setClickable(false) from onNext, so the user can request a new code.
                        mSec.setOnClickListener(BindMobileActivity.this);
                        mSec.setBackgroundResource(R.drawable.code_resend);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // There is no op.
                    }

                    @Override
                    public void onNext(Integer integer) {
                        mSec.setText(String.valueOf(integer));
                        // Blocks taps on the number while it counts down.
                        mSec.setClickable(false);
                    }
                });
    }

    @Override
    public void onCodeSent() {
        // Swaps the hint view for the countdown view. The countdown view's background is cleared
        // here and set back to the resend drawable when the countdown ends.
        mTvCode.setVisibility(View.GONE);
        mEtCode.setHint(getString(R.string.input_code));
        mSec.setVisibility(View.VISIBLE);
        mSec.setBackgroundDrawable(null);
        startCountdown();
    }

    @Override
    public void onBindSuccess() {
        // Hands RESULT_OK back to whichever activity started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(BindMobileContract.BindMobileActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Shared handler for the hint view and the countdown/resend view; both lead to a new code
     * request.
     */
    @OnClick({R.id.reg_tv_verify_hint, R.id.reg_tv_code_send_sec})
    @Override
    public void onClick(View v) {

        String phone = mEtMobile.getText()
                .toString()
                .trim();


        if (TextUtils.isEmpty(phone)) {
            showToastWithDuration(getString(R.string.input_mobile), Toast.LENGTH_SHORT);
        } else {
            countdownSeconds = 60;
            // The area prefix text is prepended without a separator, so the code request carries
            // the full number as one string.
            String cityphone = tv_city.getText().toString().trim() + phone;
            presenter.sendCode(cityphone);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 120) {
            // Only a non-empty city updates the prefix, reapplies the filter and clears the
            // number, since the old digits may not fit the new length.
            String city = data.getStringExtra("city");
            codeLength = data.getIntExtra("size", 0);
            if (!TextUtils.isEmpty(city)) {
                tv_city.setText(city);
                mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
                mEtMobile.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its timer no longer writes to views of this destroyed activity.
        // It then detaches the presenter and closes any open loading dialog.
        RxUtils.unsubscribe(countdownSubscription);
        presenter.detach();
        setLoading(false);
    }

}

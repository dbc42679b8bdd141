/*
 * Collects a mobile number, a verification code and a password, and hands them to the
 * RegisterContract presenter. The presenter calls back into this view through onCodeSent,
 * setLoading, onProfileRequired and onRegisterSuccess. It attaches itself through setPresenter
 * while being constructed in onCreate, and every later presenter call relies on that.
 * maxPhoneLength is shared state: it comes from a prefilled number or from the area-code picker's
 * result, and it decides whether a code may be requested. Sending a code starts a one-second
 * countdown on mSec that turns the resend click back on when it ends; onDestroy cancels the
 * countdown and detaches the presenter.
 */
package com.syronix.india.authentication.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.RegisterContract;
import com.syronix.india.authentication.presenter.RegisterPresenter;
import com.syronix.india.model.entity.RegisterInfo;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.usercenter.views.AreaCodeActivity;
import com.syronix.india.ui.usercenter.views.WebEmbedActivity;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.util.DateUtils;
import com.live.hola.chat.R;

import java.util.concurrent.TimeUnit;

/**
 * @description 注册界面
 */
public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener, RegisterContract.RegisterView {
    @BindView(R.id.reg_et_mobile)
    EditText mEtMobile;

    @BindView(R.id.reg_et_verify)
    EditText mEtCode;

    @BindView(R.id.reg_et_pwd)
    EditText mEtPwd;

    @BindView(R.id.toolbar_tv_more)
    View mNext;

    @BindView(R.id.iv_ok)
    TextView mOk;

    @BindView(R.id.reg_tv_verify_hint)
    TextView mTvCode;

    @BindView(R.id.reg_tv_code_send_sec)
    TextView mSec;

    @BindView(R.id.tv_user_agreement)
    TextView tv_user_agreement;

    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.rel_content)
    LinearLayout relContent;

    @BindView(R.id.ll_login_root)
    View llLoginRoot;

    @BindView(R.id.ll_city)
    LinearLayout ll_cityCode;

    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.ll_user_agreement)
    LinearLayout ll_user_agreement;

    /**
     * Held so that a new countdown or onDestroy can cancel the one that is running.
     */
    private rx.Subscription countdownSubscription;
    RegisterContract.RegisterActions presenter;
    int registerType;
    /**
     * Starting value of the countdown; onClick resets it to 60 before each send.
     */
    int countdownSeconds = 60;
    /**
     * Serves both as the input length filter and as the exact length onClick requires before
     * sending a code; initPhone or the area-code picker's "size" extra replaces it.
     */
    int maxPhoneLength = 10;
    private String areaCode;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        EventLogger.logEvent("104005", new Object[]{});
        ButterKnife.bind(this);
        setMoreText(getString(R.string.sign_up));
        setMoreVisible(false);
        // The result is not kept: the presenter field is filled only by setPresenter, so the
        // constructor must call it back.
        new RegisterPresenter(this, this);
        KeyboardHelper.keepAboveKeyboard(llLoginRoot, relContent);

        // Returning false hides the keyboard without consuming the touch, so child views still
        // receive it.
        llLoginRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardHelper.hideKeyboard(RegisterActivity.this);
                return false;
            }
        });
        // Type 1 hides the agreement row and the title and relabels the password hint and the OK
        // button; any other value, including the default 0, shows the agreement row and the title.
        registerType = getIntent().getIntExtra("register_type", 0);
        String phone = getIntent().getStringExtra("register_phone_code");
        // Runs before the length filter is installed below, so a prefilled number's length becomes
        // the filter limit.
        initPhone(phone);
        switch (registerType) {
            case 1:
                setTitleText("");
                mEtPwd.setHint(getString(R.string.enter_n_pwd));
                mOk.setText(getString(yueke.camera.R.string.confirm));
                findViewById(R.id.ll_user_agreement).setVisibility(View.GONE);
                tv_title.setVisibility(View.GONE);
                break;
            default:
                setTitleText("");
                findViewById(R.id.ll_user_agreement).setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
        }
        // Debounced by 300 ms so the style is recomputed once typing pauses; textChanges also
        // emits the current text on subscribe, so a prefilled number is styled at once.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtMobile).debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::updateCodeHintColor,
                throwable -> throwable.printStackTrace());
        // throttleFirst lets at most one click per second through, which blocks double submission.
        com.jakewharton.rxbinding.view.RxView.clicks(mNext).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onNextClicked,
                        throwable -> throwable.printStackTrace());
        com.jakewharton.rxbinding.view.RxView.clicks(mOk).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(this::onOkClicked,
                        throwable -> throwable.printStackTrace());
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtMobile).debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this::updateOkButtonStyle,
                throwable -> throwable.printStackTrace());
        tv_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Example: a prefilled "12345678" leaves "345678", so maxPhoneLength is 6 and at most 6
        // digits fit.
        mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});
    }

    private void updateCodeHintColor(CharSequence sequence) {
        if (sequence.length() >= maxPhoneLength) {
            mTvCode.setTextColor(Color.parseColor("#FFD200"));
        } else {
            mTvCode.setTextColor(Color.parseColor("#FFD200"));
        }
    }

    /**
     * Checks, in order, that the mobile, code and password are present and then that
     * DateUtils.isValidPassword accepts the password, and shows the first failing message. Only
     * input that passes every check reaches register2, which gets the trimmed area code, mobile
     * and code, the untrimmed password, registerType and the OK button itself.
     */
    void onNextClicked(Void ignored) {
        String pwd = mEtPwd.getText().toString();
        String mobile = mEtMobile.getText().toString();
        String code = mEtCode.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToastWithDuration(getString(R.string.qsrsjh), 0);
        } else if (TextUtils.isEmpty(code)) {
            showToastWithDuration(getString(R.string.input_code), 0);
        } else if (TextUtils.isEmpty(pwd)) {
            showToastWithDuration(getString(R.string.mmwk), 0);
        } else if (DateUtils.isValidPassword(pwd)) {
            // OK is disabled before the request goes out, so it cannot be pressed again while the
            // request runs.
            mOk.setEnabled(false);
            mOk.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
            presenter.register2(tv_city.getText().toString().trim(), mEtMobile.getText().toString().trim(),
                    pwd, mEtCode.getText().toString().trim(), registerType, mOk);
        } else {
            mOk.setEnabled(true);
            showToastWithDuration(getString(R.string.pwd_hint), 0);
        }
    }

    /**
     * Performs the same checks as onNextClicked after logging an analytics event; the OK button's
     * throttled click stream drives it.
     */
    void onOkClicked(Void ignored) {
        EventLogger.logEvent("104007", new Object[]{});
        String pwd = mEtPwd.getText().toString();
        String mobile = mEtMobile.getText().toString();
        String code = mEtCode.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToastWithDuration(getString(R.string.qsrsjh), 0);
        } else if (TextUtils.isEmpty(code)) {
            showToastWithDuration(getString(R.string.input_code), 0);
        } else if (TextUtils.isEmpty(pwd)) {
            showToastWithDuration(getString(R.string.mmwk), 0);
        } else if (DateUtils.isValidPassword(pwd)) {
            mOk.setEnabled(false);
            mOk.setBackground(getResources().getDrawable(R.drawable.bg_login_btn));
            presenter.register2(tv_city.getText().toString().trim(), mEtMobile.getText().toString().trim(),
                    pwd, mEtCode.getText().toString().trim(), registerType, mOk);
        } else {
            mOk.setEnabled(true);
            showToastWithDuration(getString(R.string.pwd_hint), 0);
        }
    }

    private void updateOkButtonStyle(CharSequence sequence) {
        if (sequence.length() >= maxPhoneLength) {
            mOk.setBackgroundResource(R.drawable.bg_login_btn_s);
            mOk.setTextColor(Color.parseColor("#0D0E15"));
        } else {
            mOk.setBackgroundResource(R.drawable.bg_login_btn_s);
            mOk.setTextColor(Color.parseColor("#0D0E15"));
        }
    }

    /**
     * Splits the "register_phone_code" extra: the first two characters become the area code and
     * the rest the number, whose length becomes maxPhoneLength. The number field and the area-code
     * row are then locked. A null extra leaves both editable; a non-null extra shorter than two
     * characters makes substring throw.
     */
    private void initPhone(String phone) {
        if (phone != null) {
            areaCode = phone.substring(0, 2);
            phoneNumber = phone.substring(2, phone.length());
            maxPhoneLength = phoneNumber.length();
            tv_city.setText(areaCode);
            mEtMobile.setText(phoneNumber);
            mEtMobile.setEnabled(false);
            ll_cityCode.setClickable(false);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Each true call creates and shows a new dialog in loadingDialog; false dismisses the
        // current dialog and clears the reference, so a repeated false does nothing.
        if (loading) {
            this.loadingDialog = LoadingDialog.create(this, getString(yueke.camera.R.string.loading));
            this.loadingDialog.setOwnerActivity(this);
            this.loadingDialog.show();
        } else if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    @Override
    public void onProfileRequired(RegisterInfo registerInfo) {
        // The extras carry the account and password from registerInfo and login type 1003;
        // onActivityResult handles request 118.
        Intent intent = new Intent(this, UserInfoCompletionActivity.class);
        intent.putExtra("page_id", "register");
        intent.putExtra("account", registerInfo.mobile);
        intent.putExtra("pwd", registerInfo.pwd);
        intent.putExtra("login_type", 1003);
        startActivityForResult(intent, 118);
        this.finish();
    }

    /**
     * Cancels any earlier countdown first, so two timers never write to mSec at the same time.
     */
    public void startCountdown() {
        RxUtils.unsubscribe(this.countdownSubscription);
        // interval emits 0 at once and then once a second; mapped through toRemainingSeconds and
        // limited to countdownSeconds + 1 items, it shows 60s, 59s … 0s (61 values) and then
        // completes.
        this.countdownSubscription = rx.Observable.interval(0L, 1L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).map(this::toRemainingSeconds).take(this.countdownSeconds + 1).subscribe(new rx.Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // setOnClickListener also makes the view clickable again, undoing
                // setClickable(false) from onNext, and sends later taps to onClick for a resend.
                mSec.setText(getString(R.string.to_bation));
                mSec.setOnClickListener(RegisterActivity.this);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Integer num) {
                mSec.setText(num + "s");
                mSec.setClickable(false);
            }
        });
    }

    // Seconds left after the given number of elapsed ticks
    private Integer toRemainingSeconds(Long elapsed) {
        // Example: with countdownSeconds at 60, tick 0 gives 60 and tick 60 gives 0; take caps the
        // ticks, so intValue cannot overflow here.
        return countdownSeconds - elapsed.intValue();
    }

    @Override
    public void onCodeSent() {
        // Replaces the hint with the mSec countdown label.
        mTvCode.setVisibility(View.GONE);
        mEtCode.setHint(getString(R.string.input_code));
        mSec.setVisibility(View.VISIBLE);
        mSec.setBackgroundDrawable(null);
        startCountdown();
    }

    @Override
    public void onRegisterSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(RegisterContract.RegisterActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Bound to the verification hint and the countdown label, and attached to mSec again after
     * each countdown. It needs a non-empty trimmed number whose length equals maxPhoneLength. The
     * code is requested for the area-code text joined to the number, e.g. "12" + "345678" gives
     * "12345678".
     */
    @OnClick
    @Override
    public void onClick(View view) {
        EventLogger.logEvent("104006", new Object[]{});
        String phone = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToastWithDuration(getString(R.string.input_mobile), 0);
        } else {
            countdownSeconds = 60;
            if (maxPhoneLength == mEtMobile.getText().length()) {
                presenter.sendCode(tv_city.getText().toString().trim() + phone, registerType);
            } else {
                showToast(getResources().getString(R.string.checkoutphoneNum));
            }

        }
    }

    @OnClick
    public void onClickCity() {
        Intent mIntent = new Intent(this, AreaCodeActivity.class);
        // Request 120; the chosen city and the allowed length come back in onActivityResult.
        startActivityForResult(mIntent, 120);
    }

    @OnClick
    public void onClickAgreement() {
        Intent intent = new Intent(this, WebEmbedActivity.class);
        intent.putExtra("video_url", "http://app.example/static/term/terms.html");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its subscriber no longer touches views after the activity is
        // destroyed.
        RxUtils.unsubscribe(this.countdownSubscription);
        presenter.detach();
        // Dismisses any dialog still showing.
        setLoading(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 118 is the profile-completion screen: on success this activity passes RESULT_OK
        // up and closes; any other result code logs the user out.
        if (requestCode == 118) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            } else UserManager.logout();
        } else if (requestCode == 120 && data != null) {
            String city = data.getStringExtra("city");
            // maxPhoneLength takes the "size" extra even when the city is empty, and defaults to 0
            // when the extra is missing. The filter is updated and the field cleared only when the
            // city is non-empty.
            maxPhoneLength = data.getIntExtra("size", 0);
            if (!TextUtils.isEmpty(city)) {
                tv_city.setText(city);
                mEtMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxPhoneLength)});
                mEtMobile.setText("");
            }
        }
    }
}

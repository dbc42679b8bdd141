/*
 * A cash withdrawal form. Its arguments supply the payout type (page), the label shown for the
 * account and the rate used to show the balance. Four debounced text streams keep the apply button
 * enabled only while name, account, email and amount are all filled. The first apply sends
 * checkWithdraw; a true result opens CheckMobileActivity, and its OK result sets verified and runs
 * applyWithdraw again with the stored amount, this time through submitCash. The fields amount,
 * verified and subscription carry state across that round trip.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.CashBean;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.DecimalFormatter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.MoneyInputFilter;
import com.caishi.astraealib.util.EventBus;
import com.live.hola.chat.R;

import java.util.concurrent.TimeUnit;

public class WithdrawCashFragment extends BaseFragment {

    private static final String ARG_PAGE_NAME = "pageName";

    private static final String ARG_PAGE = "page";

    private static final String ARG_RATE = "rate";

    @BindDimen(yueke.camera.R.dimen.x40)
    int mBeanSize;

    @BindView(R.id.cash_et_account)
    EditText mEtAccount;

    @BindView(R.id.cash_btn_apply)
    TextView mOk;

    @BindView(R.id.cash_et_money)
    EditText mEtMoney;

    @BindView(R.id.cash_frame_origin)
    FrameLayout mFrameOrigin;

    @BindView(R.id.cash_et_origin)
    EditText mEtOrigin;

    @BindView(R.id.cash_tv_input_account)
    TextView mTvInputAccount;

    @BindView(R.id.cash_tv_available_money)
    TextView mTvAvailableMoney;

    @BindView(R.id.cash_et_name)
    EditText mEtName;

    @BindView(R.id.cash_et_email)
    EditText mEtEmail;

    @BindView(R.id.cash_tv_account)
    TextView mTvAccount;

    /**
     * The payout type. The value 8738 shows the address field, requires it and sends account_type
     * 1; any other value sends account_type 2.
     */
    private int page;

    private String pageName;

    /**
     * The balance is divided by this value for display. It defaults to 4.48 when the arguments
     * lack the rate key.
     */
    private float rate;

    /**
     * This is kept between onClickApply and onActivityResult, so the verified second pass sends
     * the same amount.
     */
    private float amount;

    /**
     * The pending withdraw request, if any. It is unsubscribed before a new request and in
     * onDestroy.
     */
    private rx.Subscription subscription;

    /**
     * This becomes true after CheckMobileActivity returns OK. It stays true, so later applies go
     * straight to submitCash.
     */
    private boolean verified;

    /**
     * cashType becomes page, name is shown in the account prompt and rate drives the balance
     * conversion.
     */
    public static WithdrawCashFragment newInstance(int cashType,String name,float rate) {
        WithdrawCashFragment fragment = new WithdrawCashFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, cashType);
        args.putString(ARG_PAGE_NAME,name);
        args.putFloat(ARG_RATE,rate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_withdraw_cash;
    }

    @Override
    public void prepareData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            page = args.getInt(ARG_PAGE);
            pageName = args.getString(ARG_PAGE_NAME);
            rate = args.getFloat(ARG_RATE,4.48f);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtMoney.setFilters(new InputFilter[]{new MoneyInputFilter()});
        mTvInputAccount.setText(getString(R.string.input_cash_account,pageName));
        // The balance is a long and rate*1.0 is a double, so the division is done in double. For
        // example, 1000 with rate 4.48 gives 223.214…, which is then passed to
        // truncateToTwoDecimals.
        long balance = UserManager.getUser().total_balance;
        String text = getString(R.string.available_money, balance,
               DecimalFormatter.truncateToTwoDecimals(balance/(rate*1.0)));
        mTvAvailableMoney.setText(text);
        // 8738 is the page type that needs an address
        if (page == 8738) {
            mFrameOrigin.setVisibility(View.VISIBLE);
        } else {
            mFrameOrigin.setVisibility(View.GONE);
        }
        // debounce emits on a background scheduler, so observeOn moves delivery to the main thread
        // before views are touched. textChanges also emits the current text on subscribe, so the
        // button state is set once the first 300 ms have passed.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtName)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(WithdrawCashTextAction.create(this),
                        ThrowableLogAction.getInstance());

        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtMoney)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(WithdrawCashHintAction.create(this),
                        ThrowablePrintAction.getInstance());


        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtAccount)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(WithdrawCashErrorAction.create(this),
                        ThrowableStackAction.getInstance());

        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtEmail)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(WithdrawCashTipAction.create(this),
                        ThrowableTraceAction.getInstance());
    }

    // Name changed: enable the button when all other fields are filled too
    static void displayText(WithdrawCashFragment fragment, CharSequence sequence) {
        if (sequence.length() >= 1 && !TextUtils.isEmpty(fragment.mEtAccount.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.mEtEmail.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.mEtMoney.getText().toString().trim())) {
            fragment.mOk.setBackgroundResource(R.drawable.bg_rating_submit);
            fragment.mOk.setEnabled(true);
        } else {
            fragment.mOk.setBackgroundResource(R.drawable.bg_rating_gray);
            fragment.mOk.setEnabled(false);
        }
    }

    // Money changed
    static void displayHint(WithdrawCashFragment fragment, CharSequence sequence) {
        if (sequence.length() >= 1 && !TextUtils.isEmpty(fragment.mEtName.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.mEtEmail.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.mEtAccount.getText().toString().trim())) {
            fragment.mOk.setBackgroundResource(R.drawable.bg_rating_submit);
            fragment.mOk.setEnabled(true);
        } else {
            fragment.mOk.setBackgroundResource(R.drawable.bg_rating_gray);
            fragment.mOk.setEnabled(false);
        }
    }

    // Account changed
    static void displayError(WithdrawCashFragment fragment, CharSequence sequence) {
        if (sequence.length() >= 1 && !TextUtils.isEmpty(fragment.mEtName.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.mEtEmail.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.mEtMoney.getText().toString().trim())) {
            fragment.mOk.setBackgroundResource(R.drawable.bg_rating_submit);
            fragment.mOk.setEnabled(true);
        } else {
            fragment.mOk.setBackgroundResource(R.drawable.bg_rating_gray);
            fragment.mOk.setEnabled(false);
        }
    }

    // Email changed
    static void displayTip(WithdrawCashFragment fragment, CharSequence sequence) {
        if (sequence.length() >= 1 && !TextUtils.isEmpty(fragment.mEtName.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.mEtMoney.getText().toString().trim())
                && !TextUtils.isEmpty(fragment.mEtAccount.getText().toString().trim())) {
            fragment.mOk.setBackgroundResource(R.drawable.bg_rating_submit);
            fragment.mOk.setEnabled(true);
        } else {
            fragment.mOk.setBackgroundResource(R.drawable.bg_rating_gray);
            fragment.mOk.setEnabled(false);
        }
    }


    /**
     * The fields are checked in a fixed order, name, account, email, money, and only the first
     * empty one is reported.
     */
    @OnClick(R.id.cash_btn_apply)
    public void onClickApply() {
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            this.showToastWithDuration(getString(R.string.input_real_name), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mEtAccount.getText().toString().trim())) {
            this.showToastWithDuration(getString(R.string.input_account), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mEtEmail.getText().toString().trim())) {
            this.showToastWithDuration(getString(R.string.input_real_email), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(mEtMoney.getText().toString().trim())) {
            this.showToastWithDuration(getString(R.string.input_withdraw_money), Toast.LENGTH_SHORT);
        } else {
            // The amount is kept in the field so that the second pass after phone verification can
            // reuse it.
            amount = Float.valueOf(mEtMoney.getText().toString().trim());
            // CashBean.amount is whole rupees, so an amount with a fraction is not sent.
            if (amount != (long) amount) {
                this.showToastWithDuration(getString(R.string.input_whole_money), Toast.LENGTH_SHORT);
            } else if (page == 8738 &&
                    TextUtils.isEmpty(mEtOrigin.getText().toString().trim())) {
                this.showToastWithDuration(getString(R.string.input_lo), Toast.LENGTH_SHORT);
            } else {
                applyWithdraw(amount);
            }
        }
    }

    /**
     * The fields are read again from the form here, so the second pass after verification uses
     * whatever the form holds at that time, apart from the stored amount.
     */
    private void applyWithdraw(float amount) {
        CashBean cash = new CashBean();
        cash.real_name = mEtName.getText().toString().trim();
        cash.account_id = mEtAccount.getText().toString().trim();
        cash.account_name = mEtEmail.getText().toString().trim();
        // onClickApply lets only whole amounts through, so the cast drops nothing.
        cash.amount = (long) amount;
        // The address is checked again because onActivityResult calls this method without going
        // through onClickApply.
        if (page == 8738) {
            if (TextUtils.isEmpty(mEtOrigin.getText().toString().trim())) {
                this.showToastWithDuration(getString(R.string.input_lo), Toast.LENGTH_SHORT);
                return;
            }
            cash.account_type = 1;
            cash.account_address = mEtOrigin.getText().toString().trim();
        } else {
            cash.account_type = 2;
        }
        showLoading(true);
        // Any earlier request is cancelled first, so that only one response can update the loading
        // dialog and the user.
        RxUtils.unsubscribe(subscription);
        if (verified) {
            submitVerifiedWithdraw(cash);
        } else {
            submitWithdraw(cash);
        }

    }

    /**
     * The first step. The server only checks the request; a true result asks the user to confirm
     * their phone with request code 117, and any other result shows the server's message, or a
     * generic error when there is no response body.
     */
    private void submitWithdraw(CashBean cash) {
        subscription = ServiceLocator.getUserApi().checkWithdraw(cash)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {

                    @Override
                    public void onResponse(Messages.BOOL_OBJ obj, int totalPage) {
                        showLoading(false);
                        if (obj != null && obj.data != null && obj.data.result != null && (Boolean) obj.data.result) {
                            Intent intent = new Intent(getContext(), CheckMobileActivity.class);
                            startActivityForResult(intent, 117);
                        } else {
                            // When the response exists but its data is missing or false,
                            // obj.message is shown.
                            showToastWithDuration(obj == null ? getString(R.string.server_error_msg) : obj.message, Toast.LENGTH_LONG);
                        }
                    }
                });
    }

    /**
     * The second step, taken once verified is true. On success it marks the user's cash_type as 1,
     * saves the user and posts LoginEvent(10001) to the event bus.
     */
    private void submitVerifiedWithdraw(CashBean cash){
        subscription = ServiceLocator.getUserApi().submitCash(cash)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {

                    @Override
                    public void onResponse(Messages.BOOL_OBJ obj, int totalPage) {
                        showLoading(false);
                        if (obj != null && obj.data != null && obj.data.result != null && (Boolean) obj.data.result) {
                            showToastWithDuration(getString(R.string.withdraw_success),Toast.LENGTH_SHORT);
                            UserManager.getUser().cash_type = 1;
                            UserManager.saveUser(UserManager.getUser());
                            EventBus.getInstance().post(new LoginEvent(10001));
                        } else {
                            showToastWithDuration(obj == null ? getString(R.string.server_error_msg) : obj.message, Toast.LENGTH_LONG);
                        }
                    }
                });
    }

    /**
     * Each call with true creates and shows a new, non-cancelable loading dialog. A call with
     * false dismisses the current one and clears the reference, and does nothing if there is none.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingDialog = LoadingDialog.create(getActivity(), getString(R.string.submitting));
            loadingDialog.setCancelable(false);
            loadingDialog.setOwnerActivity(getActivity());
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 117 moves on to the submit step; a cancelled check leaves
        // verified false.
        if (resultCode == Activity.RESULT_OK && requestCode == 117) {
            verified = true;
            applyWithdraw(amount);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the request first keeps its callback from showing toasts or dialogs on a
        // destroyed fragment. Then any loading dialog still showing is dismissed.
        RxUtils.unsubscribe(subscription);
        subscription = null;
        showLoading(false);
        super.onDestroy();
    }


}

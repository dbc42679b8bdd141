/*
 * Activity for sending a tip of virtual currency to the user named by the "user_id" intent extra.
 * The amount comes from the money field, or from one of four quick-pick labels that copy their
 * value into that field. onClick checks the amount, stores it in tipAmount and opens a PayDialog
 * whose pay listener calls pay(). pay() submits a PayInfo through the user API; on success it
 * lowers the cached balance, sends a tip chat message and finishes with RESULT_OK. The recharge
 * link opens RechargeActivity with request code 115, and its result refreshes the balance shown
 * here and in the dialog.
 */
package com.syronix.india.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.KeyboardHelper;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.im.ChatMessenger;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.PayInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.MoneyInputFilter;
import com.live.hola.chat.R;

import rx.Subscription;

import java.util.concurrent.TimeUnit;

public class TipActivity extends BaseTitleActivity {

    @BindView(R.id.tip_et_money)
    EditText mEtMoney;

    @BindView(R.id.tv_hint)
    View mHint;

    @BindView(R.id.tv_balance)
    TextView mTvBalance;

    @BindView(R.id.tv_charge)
    TextView tvCharge;

    @BindView(R.id.tip_et_des)
    EditText mEtDes;

    @BindView(R.id.tip_btn_pay)
    TextView tip_btn_pay;

    /**
     * Amount shared by onClick, onClickQuickPay, showPayDialog and pay(); onClick sets it only
     * after every check passes, while onClickQuickPay sets it from a label without any checks.
     */
    private int tipAmount;

    // 收到打赏消息的用户 的用户ID
    private String userId;

    @BindView(R.id.tip_tv_0)
    TextView tip_tv_0;
    @BindView(R.id.tip_tv_1)
    TextView tip_tv_1;
    @BindView(R.id.tip_tv_2)
    TextView tip_tv_2;
    @BindView(R.id.tip_tv_3)
    TextView tip_tv_3;

    /**
     * Created on the first showPayDialog call and reused afterwards; until then it stays null,
     * which is why onActivityResult and onDestroy test it.
     */
    private PayDialog payDialog;

    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        // Binding has to come before any use of the @BindView fields below, such as llLoginRoot
        // and mEtMoney.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the registration lasts exactly as long
        // as the activity.
        EventBus.getDefault().register(this);

        KeyboardHelper.keepAboveKeyboard(llLoginRoot, relContent);

        // Returning false after hiding the keyboard leaves the touch unconsumed, so the root view
        // still handles the event as usual.
        llLoginRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent its_time_to_eat) {
                // 隐藏键盘
                KeyboardHelper.hideKeyboard(TipActivity.this);
                return false;
            }
        });

        // getStringExtra returns null when an extra is absent; userId becomes the payee in pay()
        // and the recipient of the tip chat message.
        userId = getIntent().getStringExtra("user_id");
        nickname = getIntent().getStringExtra("nickname");
        mEtMoney.setFilters(new InputFilter[]{new MoneyInputFilter()});
        // The pay button starts enabled with the active background; onClickQuickPay can later
        // switch it to the gray, disabled state.
        tip_btn_pay.setBackgroundResource(R.drawable.bg_rating_submit);
        tip_btn_pay.setEnabled(true);

        // debounce emits only after typing has paused for 50 ms and delivers on a background
        // scheduler, so observeOn moves the result back to the main thread before a view is
        // changed.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtMoney)
                .debounce(50, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object charSequence) {
                        mHint.setVisibility(((CharSequence) charSequence).length() > 0 ? View.GONE : View
                                .GONE);

                    }
                }, new rx.functions.Action1() {
                    // Errors in the text stream are only printed; they end the subscription.
                    @Override
                    public void call(Object throwable) {
                        ((Throwable) throwable).printStackTrace();
                    }
                });

        // Giving the hint view the initial focus keeps the money field from taking focus when the
        // screen opens.
        mHint.setFocusable(true);
        mHint.setFocusableInTouchMode(true);
        mHint.requestFocus();
    }

    @OnClick({R.id.tv_charge, R.id.tip_btn_pay})
    public void onClick(View view) {
        switch (view.getId()) {

            // Guests are sent to login; other users open RechargeActivity with request code 115,
            // which onActivityResult matches.
            case R.id.tv_charge:
                if (UserManager.isGuest()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivityForResult(new Intent(this, RechargeActivity.class), 115);
                }
                break;

            case R.id.tip_btn_pay:
                String money = mEtMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    showToastWithDuration(getString(R.string.money_not_empty), Toast.LENGTH_SHORT);
                    return;
                }
                // Integer.valueOf throws NumberFormatException for text that is not a plain
                // integer or that falls outside int range.
                int amount = Integer.valueOf(money);
                // Checks run in this order and stop at the first failure; for example, 250 with a
                // balance of 1000 passes the balance and minimum checks but fails the
                // multiple-of-100 check.
                if (amount > UserManager.getUser().total_balance) {
                    showToastWithDuration(getString(R.string.not_enough_money), Toast.LENGTH_SHORT);
                    return;
                }
                if (amount < 100) {
                    showToastWithDuration(getString(R.string.bean_100), Toast.LENGTH_SHORT);
                    return;
                }
                if (amount % 100 != 0) {
                    showToastWithDuration(getString(R.string.fee_100), Toast.LENGTH_SHORT);
                    return;
                }
                // Because amounts above the balance are rejected earlier, this cap only takes
                // effect when the balance exceeds 1,000,000.
                if (amount > 1000000) {
                    showToastWithDuration(getString(R.string.fee_max), Toast.LENGTH_SHORT);
                    return;
                }

                // Only an amount that passed every check reaches tipAmount here before the dialog
                // opens.
                tipAmount = amount;
                showPayDialog();
                break;
        }
    }

    @OnClick({R.id.tip_tv_0, R.id.tip_tv_1, R.id.tip_tv_2, R.id.tip_tv_3})
    public void onClickQuickPay(View view) {
        // Each label's text is parsed as the amount; text that is not numeric throws
        // NumberFormatException.
        switch (view.getId()) {
            case R.id.tip_tv_0:
                tipAmount = Integer.valueOf(tip_tv_0.getText().toString());
                break;
            case R.id.tip_tv_1:
                tipAmount = Integer.valueOf(tip_tv_1.getText().toString());
                break;
            case R.id.tip_tv_2:
                tipAmount = Integer.valueOf(tip_tv_2.getText().toString());
                break;
            case R.id.tip_tv_3:
                tipAmount = Integer.valueOf(tip_tv_3.getText().toString());
                break;
        }

        // Any value above 1 enables the pay button and writes the number into the money field, so
        // a label reading 500 gives the text "500"; otherwise the button turns gray and disabled
        // and the field is cleared. Nothing is paid here: the amount still goes through the checks
        // in onClick when the pay button is pressed.
        if (tipAmount > 1) {
            tip_btn_pay.setBackgroundResource(R.drawable.bg_rating_submit);
            tip_btn_pay.setEnabled(true);
            mEtMoney.setText(tipAmount + "");
        } else {
            tip_btn_pay.setBackgroundResource(R.drawable.bg_rating_gray);
            tip_btn_pay.setEnabled(false);
            mEtMoney.setText("");
        }
    }

    /**
     * Bound in onCreate along with the other views, so both are ready before keepAboveKeyboard
     * receives them.
     */
    @BindView(R.id.rel_content)
    RelativeLayout relContent;
    @BindView(R.id.ll_login_root)
    FrameLayout llLoginRoot;

    /**
     * Builds the dialog and its listener only once; every call shows it again with the current
     * tipAmount and balance.
     */
    public void showPayDialog() {
        if (payDialog == null) {
            payDialog = new PayDialog(this);
            payDialog.setPayListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Guest status is checked again at pay time, and a guest is sent to login
                    // instead of paying.
                    if (UserManager.isGuest()) {
                        startActivity(new Intent(TipActivity.this, LoginActivity.class));
                    } else {
                        pay();
                    }
                }
            });
        }
        payDialog.show(tipAmount, UserManager.getUser().total_balance, getString(R.string.pay_hint_tip));
    }

    /**
     * Slot 0 holds the most recent payment subscription; pay() hands it to RxUtils.unsubscribe
     * before storing a new one in the same slot.
     */
    private final Subscription[] subscriptions = new Subscription[1];

    final void pay() {
        RxUtils.unsubscribe(subscriptions[0]);
        // The loading dialog cannot be cancelled (see showLoading) and stays up until onResult
        // hides it.
        showLoading(true, getString(R.string.paying));
        PayInfo payInfo = new PayInfo();
        payInfo.content = getString(R.string.desc_tip);
        payInfo.des_user_id = userId;
        payInfo.user_id = (UserManager.getUser().user_id);
        payInfo.pay_style = 2;
        payInfo.pay_type = 6;
        // The fee is tipAmount, the same figure onClick compared against total_balance.
        payInfo.total_fee = tipAmount;
        subscriptions[0  ] = ServiceLocator.getUserApi()
                .submitVirtualDeal(payInfo)
                .compose(RxUtils.ioScheduler())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {

                    @Override
                    public void onResult(Messages.BOOL_OBJ response, int status) {
                        // Loading is hidden before the response is examined, so the dialog closes
                        // on both success and error.
                        showLoading(false, "");
                        boolean isError = handleResponse(response);
                        if (!isError) {
                            showToastWithDuration(getString(R.string.fee_success), Toast.LENGTH_SHORT);
                            // The cached balance is lowered by the tip instead of being reloaded;
                            // for example, a balance of 1000 and a tip of 300 leave 700.
                            UserManager.getUser().total_balance -= tipAmount;
                            // The chat message carries the trimmed description, which may be
                            // empty.
                            ChatMessenger.sendTipMessage(userId, mEtDes.getText().toString().trim(), tipAmount);
                            // RESULT_OK tells the calling screen that the tip went through.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Each show creates a new dialog and overwrites loadingDialog; each hide dismisses and clears
     * it, and does nothing when no dialog is showing.
     */
    @Override
    public void showLoading(boolean show, String message) {
        if (show) {
            loadingDialog = LoadingDialog.create(this, message);
            loadingDialog.setOwnerActivity(this);
            // Not cancelable, so the back key cannot dismiss it while the request is running.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the recharge screen triggers this refresh, and it reads
        // the balance cached in UserManager.
        if (resultCode == Activity.RESULT_OK && requestCode == 115) {
            // the pay dialog exists only once a payment was started
            if (payDialog != null) {
                payDialog.updateBalance(UserManager.getUser().total_balance);
            }
            // available_balance is a format string that takes the balance as its argument.
            mTvBalance.setText(getString(R.string.available_balance, UserManager.getUser().total_balance));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onActivityResult when coming back from recharge, so the label
        // is refreshed on every return to the screen.
        mTvBalance.setText(getString(R.string.available_balance, UserManager.getUser().total_balance));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        // Dismissing the dialog here keeps it from outliving the activity's window.
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }
}

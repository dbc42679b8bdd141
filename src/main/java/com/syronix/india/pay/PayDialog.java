/*
 * Shows a bottom-sheet payment prompt for a price and a balance, and enables the pay button only
 * when the balance covers the price. Each call to show builds a fresh sheet, binds its views into
 * this object's fields and fills them. It also starts a user-info request whose returned balance
 * re-runs updateButtons while the sheet is still open. updateBalance lets the caller push a new
 * balance the same way, and both paths compare against the price stored by the last show. Pay taps
 * go to the listener set with setPayListener, recharge opens login or the recharge screen, and
 * cancel closes the sheet.
 */
package com.syronix.india.pay;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import rx.Subscription;

public class PayDialog {

    private Activity          activity;
    private BottomSheetDialog dialog;
    private Subscription      subscription;
    @BindView(R.id.tv_price)
    TextView                  mTvPrice;
    @BindView(R.id.tv_hint)
    TextView                  mTvHint;
    @BindView(R.id.tv_balance)
    TextView                  mTvBalance;
    @BindView(R.id.tv_pay)
    TextView                  mTvPay;
    @BindView(R.id.tv_recharge)
    TextView                  tv_recharge;
    @BindColor(R.color.btn_text_unavailable)
    int                       mColorUnAvailable;
    /**
     * Price from the most recent show; updateBalance and the balance callback compare new balances
     * against it.
     */
    private long              price;
    /**
     * Optional; when it is null, a tap on pay does nothing.
     */
    private View.OnClickListener payListener;

    public PayDialog(Activity activity) {
        this.activity = activity;
    }

    public void setPayListener(View.OnClickListener payListener) {
        this.payListener = payListener;
    }

    public void show(final long price, long balance,final String title) {
        // a second call while the dialog is open closes it
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return;
        }
        this.price = price;
        dialog = new BottomSheetDialog(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_pay, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Rebinds the view fields to this newly inflated layout, so it must run before
        // updateButtons and the text setters below, which then act on the current sheet's views.
        ButterKnife.bind(this, root);
        updateButtons(price, balance);
        mTvPrice.setText(String.valueOf(price));
        // Drops the previous balance request, if any, so an older response cannot update this
        // sheet.
        RxUtils.unsubscribe(subscription);
        // refresh the balance from the server while the dialog is shown
        subscription = ServiceLocator.getUserApi().getUserInfo().compose(RxUtils.applySchedulers()).subscribe(new ResponseCallback<Messages.USER_OBJ>() {
            @Override
            public void onResponse(Messages.USER_OBJ rsp, int delaySeconds) {
                // The response is ignored when any part of the result is null or the sheet was
                // closed in the meantime.
                if ((rsp != null && rsp.data != null && rsp.data.result != null) && (dialog != null && dialog.isShowing())) {
                    UserInfo user = rsp.data.result;
                    updateButtons(price, user.total_balance);
                }
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private void updateButtons(long price, long balance) {
        // Equality counts as affordable. Price 100 with balance 100 gives pay_with_money, the
        // normal background and a clickable button; balance 99 gives the gray, unclickable
        // comm_pay state. setClickable runs after binding, which set a click listener and so had
        // made the view clickable.
        mTvPay.setText(price > balance ? activity.getString(R.string.comm_pay) : activity.getString(R.string.pay_with_money));
        mTvPay.setBackgroundResource(price > balance ? R.drawable.bg_withdraw_gray_btn : R.drawable.bg_withdraw_btn);
        mTvPay.setClickable(!(price > balance));
        mTvBalance.setText(String.valueOf(balance));
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @OnClick({R.id.tv_pay, R.id.tv_recharge, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recharge:
                if (UserManager.isGuest()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    // Guests are sent to login instead. Other users open the recharge screen for a
                    // result, so its outcome comes back to the host activity.
                    activity.startActivityForResult(new Intent(activity, RechargeActivity.class), 0x73);
                }
                break;
            case R.id.tv_pay:
                if (payListener != null) {
                    payListener.onClick(view);
                }
                break;
            case R.id.cancel:
                // dialog was set by show, which also inflated the view that fired this click.
                dialog.dismiss();
                break;
        }
    }

    /**
     * Does nothing when no sheet is open; otherwise re-evaluates the buttons against the stored
     * price.
     */
    public void updateBalance(long total_balance) {
        if (dialog != null && dialog.isShowing()) {
            updateButtons(price, total_balance);
        }
    }
}

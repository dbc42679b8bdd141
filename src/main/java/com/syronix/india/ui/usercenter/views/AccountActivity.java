/*
 * Shows the signed-in user's wallet figures and routes to recharge, withdrawal, transaction
 * history and a withdrawal help page. onCreate binds views, registers on the event bus, fills the
 * figures from UserManager's cached user and starts a wallet request. That request's callback
 * stores the exchange rate and whether withdrawal is allowed. applyCash reads that stored state,
 * so its checks depend on whether the wallet response has arrived. Figures are re-read from
 * UserManager on every onResume and after a successful recharge, and onDestroy unregisters from
 * the bus and cancels the pending request.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.BindMobileActivity;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.pay.RechargeActivity;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.EventBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

import rx.Subscription;

public class AccountActivity extends BaseTitleActivity {

    @BindView(R.id.earn_tv_today_earn)
    TextView mTvTodayEarn;
    @BindView(R.id.toolbar_tv_more)
    TextView mTvMore;
    @BindView(R.id.earn_tv_total_earn)
    TextView mTvTotalEarn;
    @BindView(R.id.earn_tv_cashing_money)
    TextView mTvCashing;
    @BindView(R.id.earn_tv_mine_money)
    TextView mTvMyMoney;
    @BindView(R.id.earn_linear_cashing)
    View mLinearCashing;
    @BindView(R.id.cash_btn_apply)
    View mCashApplyBtn;
    @BindView(R.id.tv_cash_hint)
    View mTvCashHint;

    private UserInfo userInfo;
    @BindView(R.id.user_id_text)
    TextView mUserIdText;
    /**
     * Value passed to WithdrawCashActivity as "rate". It stays 0 until the wallet response
     * arrives, then becomes 4.48 or the server's attached string parsed as a float.
     */
    private float rate;
    private String cashMessage;
    /**
     * Starts true, so applyCash lets withdrawal proceed until the wallet response says otherwise;
     * cashMessage is only set together with it.
     */
    private boolean cashAllowed = true;
    /**
     * Handle of the in-flight wallet request, cancelled before a new one is started and in
     * onDestroy.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earned);
        EventLogger.logEvent("104011", new Object[0]);
        // Binding must happen before any bound field is touched, because refreshEarnings below
        // writes to the TextViews.
        ButterKnife.bind(this);
        // Registration lets applySuccess receive LoginEvent; it is undone in onDestroy.
        EventBus.get()
                .register(this);

        setTitleText(getString(R.string.my_wallet));
        mTvMore.setText(getString(R.string.transactions));
        mTvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(yueke.camera.R.dimen.y52));
        userInfo = UserManager.getUser();
        refreshEarnings();
        loadCashInfo();
    }

    private void loadCashInfo() {
        // Cancels any earlier request so only one callback can write rate and cashAllowed.
        RxUtils.unsubscribe(subscription);
        subscription = ServiceLocator.getUserApi()
                .getWallet()
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onSuccess(Messages.BOOL_OBJ result, int rcode) {
                        // The rate is reset to this default on every success and replaced only
                        // when attached is a String, e.g. an attached "5.1" gives 5.1f.
                        rate = 4.48f;
                        if (result != null && result.attached != null && result.attached instanceof String) {
                            rate = Float.parseFloat((String) result.attached);
                        }
                        // The permission flag and its message are updated only when the nested
                        // result is present; otherwise the earlier values are kept.
                        if (result != null && result.data != null && result.data.result != null) {
                            cashMessage = result.message;
                            cashAllowed = (boolean) result.data.result;
                        }
                    }
                });
    }

    private void refreshEarnings() {
        // Reads the cached userInfo field, so callers must refresh it from UserManager first, as
        // onResume and onActivityResult do.
        mTvTodayEarn.setText(String.valueOf(userInfo.today_reward));
        mTvTotalEarn.setText(String.valueOf(userInfo.total_reward));
        mTvMyMoney.setText(String.valueOf(userInfo.total_balance));
        // When cash_type is 1 the cashing row shows total_cashing; any other value hides the row.
        if (userInfo.cash_type==1) {
            mLinearCashing.setVisibility(View.VISIBLE);
            mTvCashing.setText(String.valueOf(userInfo.total_cashing));
        } else {
            mLinearCashing.setVisibility(View.GONE);
        }
        mUserIdText.setText(getString(R.string.kankan_id, userInfo.user_no));
        // Both withdrawal controls are hidden each time the figures are refreshed.
        mCashApplyBtn.setVisibility(View.GONE);
        mTvCashHint.setVisibility(View.GONE);


    }

    /**
     * The binding class wires this to the recharge button, the apply button and the hint text; the
     * switch dispatches on the clicked id.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cash_btn_recharge:
                EventLogger.logEvent("100026", new Object[0]);
                openRecharge();
                break;
            case R.id.cash_btn_apply:
                EventLogger.logEvent("100027", new Object[0]);
                applyCash();
                break;
            case R.id.tv_cash_hint:
                // Opens the withdrawal help page in WebEmbedActivity, passing its address under
                // the "video_url" extra.
                Intent intent=new Intent(AccountActivity.this,WebEmbedActivity.class);
                intent.putExtra("video_url","http://web.example/static/withdraw/withdraw.html");
                startActivity(intent);
                break;
        }
    }

    public void openRecharge() {
        Intent intent = new Intent(AccountActivity.this, RechargeActivity.class);
        // Request code 115 is matched in onActivityResult to reload the figures after a successful
        // recharge.
        startActivityForResult(intent, 115);
    }

    /**
     * Checks run in order. A cash_type of 1 shows the withdrawing toast, and a refused wallet
     * shows the server message. A missing mobile number asks the user to bind one. Only when all
     * three pass does the withdraw screen open with the current rate.
     */
    public void applyCash() {
        if (UserManager.getUser().cash_type==1){
            showToastWithDuration(getString(R.string.withdrawing), Toast.LENGTH_SHORT);
        }else if (!cashAllowed) {
            showToastWithDuration(cashMessage, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(UserManager.getUser().mobile)) {
            showBindMobileDialog();
        } else {
            Intent intent = new Intent(this, WithdrawCashActivity.class);
            intent.putExtra("rate", rate);
            startActivity(intent);
        }
    }

    @OnClick
    public void onClickDetail() {
        //入账记录
        Intent intent = new Intent(AccountActivity.this, OrderDetailActivity.class);
        startActivity(intent);
    }

    private void showBindMobileDialog() {
        // Confirming starts BindMobileActivity with request code 103. A RESULT_OK for it re-runs
        // applyCash, so every check is evaluated again with the newly bound number.
        LoadingDialog.showConfirmDialog(this, getString(R.string.plz_bind_mobile),
                getString(R.string.plz_bind_mobile_prompt),
                view -> startActivityForResult(new Intent(AccountActivity.this, BindMobileActivity.class), 103),
                true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 103) {
                applyCash();
            }else if (requestCode==115){
                // Re-reads the cached user so the figures show whatever UserManager holds once the
                // recharge screen returns.
                userInfo = UserManager.getUser();
                refreshEarnings();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling here stop bus events and the wallet callback from reaching
        // a destroyed activity.
        EventBus.get()
                .unregister(this);
        RxUtils.unsubscribe(subscription);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void applySuccess(LoginEvent event) {
        // Only a LoginEvent with code 10001 closes this screen; other codes are ignored.
        if (event.code == 10001) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so the figures are filled twice on first start and
        // again whenever the user returns to this screen.
        userInfo = UserManager.getUser();
        refreshEarnings();
    }
}

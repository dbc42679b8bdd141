/*
 * Lets the user add balance either by buying an in-app product through Google Play billing or by
 * redeeming a code tied to their bound mobile number. onCreate shows a cached product list at once
 * and then replaces it from the server. Tapping a row records its product id and enables the pay
 * button, which starts a purchase on the BillingManager created in onStart. Each completed
 * purchase is encrypted into a parameter and sent to the server, whose returned balance is saved
 * to the cached user before the screen closes. Network calls are held in a shared Subscription
 * array so a repeated request cancels the earlier one, and a PayResultEvent from the event bus
 * also reports outcomes.
 */
package com.syronix.india.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.BindMobileActivity;
import com.syronix.india.authentication.view.KeyboardHelper;
import com.syronix.india.model.event.PayResultEvent;
import com.syronix.india.model.entity.GoogleFeedInfo;
import com.syronix.india.model.entity.GooglePayResponseParam;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.widgets.LoadingDialog;
import com.syronix.india.util.DecimalFormatter;
import com.syronix.india.util.EncryptUtil;
import com.syronix.india.util.PrefsListStore;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.util.EventBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.live.hola.chat.R;

import rx.Subscription;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RechargeActivity extends BaseTitleActivity {
    private static final Integer[]            AMOUNTS = {10, 1200, 3000, 5000, 9800, 19800, 51800, 109800};
    @BindView(R.id.ll_login_root)
    View llLoginRoot;
    @BindView(R.id.rel_content)
    LinearLayout relContent;
    @BindView(R.id.rv)
    RecyclerView              mRv;
    @BindView(R.id.et_code)
    EditText                  mEtCode;
    @BindView(R.id.tv_submit)
    TextView                  mSubmit;
    @BindView(R.id.earn_tv_mine_money)
    TextView                  earn_tv_mine_money;
    private String tag      = "RechargeActivity";
    /**
     * Position of the selected product row, -1 until a row is tapped; both adapters read it to
     * highlight that row.
     */
    private int    selectedIndex = -1;
    private AmountAdapter amountAdapter;
    private GoogleFeedAdapter    feedAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private BillingManager             billingManager;
    /**
     * Slots by request: 0 for code redemption, 3 for the product list and 4 for purchase
     * verification. Each request unsubscribes its slot before reusing it.
     */
    private Subscription[]             subscriptions;
    private InputMethodManager inputMethodManager;
    /**
     * Id of the selected product, null until a row is tapped; it is passed to the billing flow.
     */
    private String                     productId;
    /**
     * Fee from the last successful code redemption. It stays 0 if none happened and is credited
     * when a success PayResultEvent arrives.
     */
    private long                       codeFee;
    @BindView(R.id.tv_submit_pay)
    TextView tv_submit_pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        EventLogger.logEvent("104012");
        // Binding attaches click listeners, which makes the pay button clickable; the
        // setClickable(false) further down relies on running after this.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.recharge));
        setMoreVisible(false);
        // Registers this activity so onPayResp receives events; onDestroy unregisters it.
        EventBus.get().register(this);
        KeyboardHelper.keepAboveKeyboard(llLoginRoot, relContent);
        // Any touch on the root hides the keyboard; returning false lets the touch continue to the
        // views below.
        llLoginRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                KeyboardHelper.hideKeyboard(RechargeActivity.this);
                return false;
            }
        });
        // Created before loadRechargeList runs, because that method stores into slot 3.
        subscriptions = new Subscription[5];
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRv.setLayoutManager(layoutManager);

        // the pay button stays disabled until a product is selected
        tv_submit_pay.setClickable(false);
        // Fires for the rl_recharge child that GoogleFeedAdapter registers. notifyDataSetChanged
        // redraws every row, so the new selection is highlighted and the previous one is reset.
        mRv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoogleFeedInfo info = feedAdapter.getItem(position);
                earn_tv_mine_money.setText("" + info.getVirtualCurrencyNum());
                selectedIndex = position;
                productId = info.getProductId();
                adapter.notifyDataSetChanged();
                tv_submit_pay.setBackgroundResource(R.drawable.bg_withdraw_btn);
                tv_submit_pay.setClickable(true);
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Always returns true, so the editor action is consumed whichever key triggered it.
        mEtCode.setOnEditorActionListener((v, actionId, event) -> {
            // submit the code when the enter key is released
            if (actionId == 0 && event.getAction() == 1) {
                mSubmit.callOnClick();
            }
            return true;
        });
        // enable the submit button only while a code is entered
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEtCode).debounce(100L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(text -> {
            if (text.length() > 0) {
                mSubmit.setTextColor(Color.parseColor("#BD10E0"));
                mSubmit.setEnabled(true);
            } else {
                mSubmit.setTextColor(Color.parseColor("#FFA4ACC4"));
                mSubmit.setEnabled(false);
            }
        }, Throwable::printStackTrace);
        // show the cached list first, then refresh it from the server
        List<GoogleFeedInfo> feedInfo = PrefsListStore.loadGoogleFeeds(RechargeActivity.this, "key_recharge", "key_recharge_data");
        // With no cache, the list stays empty until the server answers.
        if (feedInfo != null) {
            feedAdapter = new GoogleFeedAdapter(feedInfo);
            mRv.setAdapter(feedAdapter);
        }
        loadRechargeList();

    }

    @OnClick({R.id.tv_submit, R.id.tv_submit_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Code redemption needs a bound mobile number, which is sent along with the code;
                // without one, the user is sent to bind it first.
                if (TextUtils.isEmpty(UserManager.getUser().mobile)) {
                    showToast(getString(R.string.bind_first));
                    startActivity(new Intent(this, BindMobileActivity.class));
                    return;
                }
                String code = mEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.code_not_empty));
                    return;
                }
                showLoading(true, getString(yueke.camera.R.string.loading));
                // Cancels any earlier redemption still in flight before starting a new one.
                RxUtils.unsubscribe(subscriptions[0]);
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile", UserManager.getUser().mobile);
                params.put("code", code);
                subscriptions[0] = ServiceLocator.getUserApi().submitRechargeUser(params).compose(RxUtils.applySchedulers()).subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                    @Override
                    public void onResponse(Messages.USER_OBJ rsp, int dis) {
                        showLoading(false, "");
                        // Success is assumed when handleResponse returns false, and only then are
                        // the fields of rsp.data.result read.
                        if (!handleResponse(rsp)) {
                            showToast(getString(R.string.recharge_success));
                            UserInfo user = UserManager.getUser();
                            // Balance fields from the server overwrite the cached user and are
                            // persisted with saveUser; code_fee is kept in codeFee for onPayResp.
                            user.today_reward = rsp.data.result.today_reward;
                            user.total_reward = rsp.data.result.total_reward;
                            user.total_balance = rsp.data.result.total_balance;
                            user.total_cashing = rsp.data.result.total_cashing;
                            user.cash_type = rsp.data.result.cash_type;
                            codeFee = rsp.data.result.code_fee;
                            UserManager.saveUser(user);
                            mEtCode.setText("");
                            inputMethodManager.hideSoftInputFromWindow(mEtCode.getWindowToken(), 0);
                            finish();
                        }
                    }
                });
                break;
            case R.id.tv_submit_pay:
                EventLogger.logEvent("104013");
                // productId was set by the row tap that also made this button clickable.
                purchase(productId);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on every onStart, which runs before any tap, so billingManager is set whenever
        // purchase is reached from the pay button.
        billingManager = BillingManager.newBuilder().setListener(new PurchaseListener()).build(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.get().unregister(this);
        // Passes every request slot to RxUtils for unsubscribing, including slots that were never
        // filled.
        RxUtils.unsubscribeAll(subscriptions);
    }

    @Override
    public void showLoading(boolean show, String text) {
        if (show) {
            loadingDialog = LoadingDialog.create(RechargeActivity.this, text);
            loadingDialog.setOwnerActivity(RechargeActivity.this);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPayResp(PayResultEvent resp) {
        switch (resp.code) {
            case 0:
                showToast(getString(R.string.recharge_success));
                UserManager.getUser().total_balance += codeFee;
                setResult(RESULT_OK, new Intent().putExtra("price", codeFee));
                finish();
                break;
            case -1:
                showToast(getString(R.string.recharge_failed));
                break;
            case -2:
                showToast(getString(R.string.recharge_cancel));
                break;
        }
    }

    /**
     * Joins the order id and purchase token with a colon, encrypts that string and Base64-encodes
     * it; for order A and token t the input is "A:t". Base64.DEFAULT inserts line breaks into long
     * output.
     */
    private GooglePayResponseParam buildParam(String orderId, String token) {
        GooglePayResponseParam param = new GooglePayResponseParam();
        EncryptUtil.encrypt(orderId + ":" + token);
        param.setCode(Base64.encodeToString(EncryptUtil.encrypt(orderId + ":" + token), Base64.DEFAULT));
        param.setMobile("");
        param.setPieType("3");
        return param;
    }

    /**
     * The server checks the purchase and returns the new balance. Every branch finishes the
     * activity: a result with data saves total_balance to the cached user, and a response without
     * data or a null response shows a failure toast.
     */
    private void verifyPayment(GooglePayResponseParam param) {
        RxUtils.unsubscribe(subscriptions[4]);
        subscriptions[4] = ServiceLocator.getUserApi().submitGoogleRecharge(param).compose(RxUtils.applySchedulers()).subscribe(new ResponseCallback<Messages.GOOGLE_STATUS_OBJ>() {
            @Override
            public void onResponse(Messages.GOOGLE_STATUS_OBJ rsp, int dis) {
                if (rsp != null) {
                    if (rsp.data != null && rsp.data.result != null) {
                        showToast(getString(R.string.recharge_success));
                        UserInfo user = UserManager.getUser();
                        user.total_balance = rsp.data.result.getTotal_balance();
                        UserManager.saveUser(user);
                        finish();
                    } else {
                        showToast("Failure to pay");
                        finish();
                    }

                } else {
                    showToast("fail");
                    finish();
                }
            }
        });
    }

    /**
     * Requests the product list priced in INR. A result is cached under the same keys that
     * onCreate reads and then replaces the adapter; a response without data shows a toast, and a
     * null response is ignored.
     */
    private void loadRechargeList() {
        RxUtils.unsubscribe(subscriptions[3]);
        subscriptions[3] = ServiceLocator.getUserApi().getGoogleFeeList("INR").compose(RxUtils.applySchedulers()).subscribe(new ResponseCallback<Messages.GOOGLEFEELIST_OBJ>() {
            @Override
            public void onResponse(Messages.GOOGLEFEELIST_OBJ rsp, int dis) {
                if (rsp != null) {
                    if (rsp.data != null && rsp.data.result != null) {
                        PrefsListStore.saveList(RechargeActivity.this, "key_recharge", "key_recharge_data", rsp.data.result);
                        feedAdapter = new GoogleFeedAdapter(rsp.data.result);
                        mRv.setAdapter(feedAdapter);
                        feedAdapter.notifyDataSetChanged();
                    } else {
                        showToast("fail");
                    }
                }
            }
        });
    }

    /**
     * Releases the billing connection and reports RESULT_OK with no extras, whereas onPayResp's
     * success path adds the price.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        billingManager.destroy();
        setResult(RESULT_OK);
        finish();
    }

    private void purchase(String productId) {
        billingManager.initiatePurchase(this, productId);
    }

    /**
     * Shows a plain integer amount and that amount divided by ratio, truncated to two decimals
     * with a rupee sign. The row at activity.selectedIndex gets white text and the submit
     * background.
     */
    public class AmountAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        RechargeActivity activity;
        float  ratio;

        protected AmountAdapter() {
            super(null);
        }

        @Override protected void convert(BaseViewHolder helper, Integer item, int position) {
            bindItem(helper, item, position);
        }

        protected void bindItem(BaseViewHolder holder, Integer item, int position) {
            holder.setText(R.id.tv_price, String.valueOf(item)).setText(R.id.tv_pay, DecimalFormatter.truncateToTwoDecimals(item / ratio) + " ₹").addOnClickListener(R.id.rl_recharge);
            if (activity.selectedIndex == position) {
                holder.setTextColor(R.id.tv_price, Color.parseColor("#FFFFFF"));
                holder.setTextColor(R.id.tv_pay, Color.parseColor("#FFFFFF"));
                holder.setBackgroundRes(R.id.rl_recharge, R.drawable.btn_recharge_submit);
            } else {
                holder.setTextColor(R.id.tv_price, Color.parseColor("#BD10E0"));
                holder.setTextColor(R.id.tv_pay, Color.parseColor("#BD10E0"));
                holder.setBackgroundRes(R.id.rl_recharge, R.drawable.btn_recharge_gray);
            }
        }
    }

    /**
     * Rows use item_recharge and show the virtual currency amount with the real price truncated to
     * two decimals. addOnClickListener on rl_recharge is what routes row taps to the listener
     * added in onCreate.
     */
    public class GoogleFeedAdapter extends BaseQuickAdapter<GoogleFeedInfo, BaseViewHolder> {
        public GoogleFeedAdapter(List<GoogleFeedInfo> data) {
            super(R.layout.item_recharge, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, GoogleFeedInfo item, int position) {
            bindItem(helper, item, position);
        }

        protected void bindItem(BaseViewHolder holder, GoogleFeedInfo item, int position) {

            holder.setText(R.id.tv_price, String.valueOf(item.getVirtualCurrencyNum()))
                    .setText(R.id.tv_pay, DecimalFormatter.truncateToTwoDecimals(item.getRealCurrencyNum()) + " ₹").addOnClickListener(R.id.rl_recharge);
            // highlight the selected product
            if (selectedIndex == position) {
                holder.setTextColor(R.id.tv_price, Color.parseColor("#FFFFFF"));
                holder.setTextColor(R.id.tv_pay, Color.parseColor("#FFFFFF"));
                holder.setBackgroundRes(R.id.rl_recharge, R.drawable.btn_recharge_submit);
            } else {
                holder.setTextColor(R.id.tv_price, Color.parseColor("#BD10E0"));
                holder.setTextColor(R.id.tv_pay, Color.parseColor("#BD10E0"));
                holder.setBackgroundRes(R.id.rl_recharge, R.drawable.btn_recharge_gray);
            }
        }
    }

    /**
     * Receives billing callbacks from the BillingManager built in onStart; each update's purchases
     * go through buildParam and verifyPayment.
     */
    private class PurchaseListener implements BillingManager.BillingListener {

        // every completed purchase is sent to the server for verification
        @Override
        public void onPurchasesUpdated(List<com.android.billingclient.api.Purchase> purchases) {
            for (com.android.billingclient.api.Purchase purchase : purchases) {
                GooglePayResponseParam param = buildParam(purchase.getOrderId(), purchase.getPurchaseToken());
                verifyPayment(param);
            }
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onError(int error) {
        }
    }
}

/*
 * Presenter for binding a mobile number to the current account. It validates input, calls the user
 * API either to send a verification code or to bind the number, and translates each reply into
 * toasts and view callbacks. Both requests share one CompositeSubscription, and each call clears
 * it first, so only the most recent request can reach the view. On a successful bind it updates
 * the cached user's mobile through UserManager. detach clears the subscriptions and drops the
 * view.
 */
package com.syronix.india.authentication.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.BindMobileContract.BindMobileActions;
import com.syronix.india.authentication.contract.BindMobileContract.BindMobileView;
import com.syronix.india.model.entity.BindMobileBody;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BindMobilePresenter implements BindMobileActions {
    private BindMobileView view;
    private final Context context;
    /**
     * Holds at most the one in-flight request, because sendCode and bindMobile both clear it
     * before subscribing.
     */
    private final CompositeSubscription subscriptions;

    public BindMobilePresenter(Context context, BindMobileView view) {
        this.view = view;
        this.context = context;
        subscriptions = new CompositeSubscription();
        // The presenter hands itself to the view during construction, so the view can call
        // sendCode or bindMobile as soon as the presenter exists.
        this.view.onResult(this);
    }

    @Override
    public void bindMobile(String countryCode, final String mobile, String code) {
        // Validation returns before loading starts or any request is made, so empty input only
        // shows a short toast.
        if (TextUtils.isEmpty(mobile)) {
            view.showToastWithDuration(context.getString(R.string.input_mobile), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            view.showToastWithDuration(context.getString(R.string.input_code), Toast.LENGTH_SHORT);
            return;
        }
        view.setLoading(true);
        BindMobileBody object = new BindMobileBody();
        object.code = code;
        // The country code is joined directly to the number, so "+91" and "9876543210" are sent as
        // "+919876543210".
        object.mobile = countryCode + mobile;
        // Clearing here unsubscribes any pending sendCode or earlier bind, so a late reply from
        // either cannot reach the view.
        subscriptions.clear();
        Subscription s = ServiceLocator.getUserApi().bindMobile(object)
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ bool_obj, int code) {
                        view.setLoading(false);
                        // A null body shows the generic server error. A body with a missing data
                        // or result shows the server's own message instead.
                        if (bool_obj == null || bool_obj.data == null || bool_obj.data.result == null) {
                            view.showToastWithDuration(bool_obj == null ?
                                    context.getString(R.string.server_error_msg) : bool_obj.message, Toast.LENGTH_LONG);
                            return;
                        }

                        // A well-formed reply with result false is a refusal, and it gets a
                        // bind_failed toast rather than the server message.
                        if (!bool_obj.data.result) {
                            view.showToastWithDuration(context.getString(R.string.bind_failed), Toast.LENGTH_SHORT);
                        } else {
                            view.showToastWithDuration(context.getString(R.string.bind_success), Toast.LENGTH_SHORT);
                            // Every "+" is stripped before the number is stored, so
                            // "+919876543210" is saved as "919876543210". The cached user is then
                            // passed to saveUser.
                            UserManager.getUser().mobile = object.mobile.replace("+", "");
                            UserManager.saveUser(UserManager.getUser());
                            view.onBindSuccess();
                        }
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void sendCode(String mobile) {
        view.setLoading(true);
        subscriptions.clear();
        // The number is sent exactly as given, so the caller must include any country code. The
        // flag is always true here.
        Subscription s = ServiceLocator.getUserApi().requestMobileCode(mobile, true)
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ bool_obj, int code) {
                        view.setLoading(false);
                        if (bool_obj == null) {
                            view.showToastWithDuration(context.getString(R.string.server_error_msg), Toast.LENGTH_LONG);
                            return;
                        }

                        // Success requires data and result to be present and result to be true. A
                        // missing piece counts as failure, just like false does.
                        boolean success = bool_obj.data != null && bool_obj.data.result != null && bool_obj.data.result;
                        if (!success) {
                            int msgId = R.string.send_failed;
                            // Server code 20004 selects the code_limit message and 20005 selects
                            // mobile_used. Any other failed reply shows send_failed.
                            if (bool_obj.code == 20004) {
                                msgId = R.string.code_limit;
                            } else if (bool_obj.code == 20005) {
                                msgId = R.string.mobile_used;
                            }
                            view.showToastWithDuration(context.getString(msgId), Toast.LENGTH_SHORT);
                            return;
                        }
                        view.showToastWithDuration(context.getString(R.string.send_success), Toast.LENGTH_SHORT);
                        view.onCodeSent();
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void detach() {
        // Unsubscribing before nulling the view leaves no subscribed callback that could call the
        // null view.
        subscriptions.clear();
        view = null;
    }
}

/*
 * Asks the server to send a verification code to a mobile number, then submits the entered code to
 * bind it, reporting progress and outcome through the view. Both calls share one
 * CompositeSubscription and clear it before adding their request. So at most one request is
 * tracked, and a new call cancels the old one. detach clears it and drops the view.
 */
package com.syronix.india.ui.usercenter.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.syronix.india.model.entity.BindMobileBody;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.usercenter.contract.BindMobileContract;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import rx.Subscription;

public class BindMobilePresenterImpl implements BindMobileContract.BindMobilePresenter {

    private final Context context;

    private BindMobileContract.BindMobileView view;

    /**
     * clear rather than unsubscribe is used, which leaves the composite usable for later requests.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions;

    public BindMobilePresenterImpl(Context context, BindMobileContract.BindMobileView view) {
        this.view = view;
        this.context = context;
        subscriptions = new rx.subscriptions.CompositeSubscription();
        // Gives the view this presenter through its result callback.
        view.onResult(this);
    }

    @Override
    public void detach() {
        subscriptions.clear();
        view = null;
    }

    @Override
    public void verifyCode(String code) {
        // TextUtils.isEmpty is true for both null and the empty string, so neither sends a
        // request.
        if (TextUtils.isEmpty(code)) {
            view.showToastWithDuration(context.getString(R.string.input_code), 0);
        } else {
            view.setLoading(true);
            BindMobileBody body = new BindMobileBody();
            body.code = code;
            subscriptions.clear();
            Subscription s = ServiceLocator.getUserApi().bindMobile(body)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                        @Override
                        public void onResponse(Messages.BOOL_OBJ bool_obj, int place) {
                            view.setLoading(false);
                            // A missing response, data or result falls to the outer else; a
                            // present false result shows the check-failed text followed by the
                            // server message.
                            if (bool_obj != null && bool_obj.data != null && bool_obj.data.result != null) {
                                if ((Boolean) bool_obj.data.result) {
                                    view.showToastWithDuration(context.getString(R.string.check_success), 0);
                                    view.onBindSuccess();
                                } else {
                                    view.showToastWithDuration(context.getString(R.string.check_failed) + bool_obj.message, 0);
                                }
                            } else {
                                // Without a response a generic server error string is shown;
                                // otherwise the server message.
                                view.showToastWithDuration(bool_obj == null ? context.getString(R.string.server_error_msg) : bool_obj.message, 1);
                            }
                        }
                    });
            subscriptions.add(s);
        }
    }

    @Override
    public void sendCode(String mobile) {
        view.setLoading(true);
        subscriptions.clear();
        Subscription s = ServiceLocator.getUserApi().requestMobileCode(mobile, false)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ bool_obj, int place) {
                        view.setLoading(false);
                        if (null != bool_obj) {
                            // Only a true result counts as sent; any other response with a body
                            // shows the server's message, and the return keeps that message from
                            // following the success toast.
                            if (null != bool_obj.data && null != bool_obj.data.result && (Boolean) bool_obj.data.result) {
                                view.showToastWithDuration(context.getString(R.string.send_code_success), 0);
                                view.onCodeSent();
                                return;
                            }
                            view.showToastWithDuration(bool_obj.message, 0);
                        } else {
                            view.showToastWithDuration(context.getString(R.string.server_error_msg), 1);
                        }
                    }
                });
        subscriptions.add(s);
    }
}

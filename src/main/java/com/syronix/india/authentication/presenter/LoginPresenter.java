/*
 * Presenter that logs a user in, either with mobile and password or with a ThirdPartyLoginInfo
 * from a partner sign-in. It validates the password input, sends the request through the login
 * API, and on a usable reply hands the user data to UserManager. On a failed reply it hides
 * loading and shows a toast. The two kinds of login use separate subscription slots, so each
 * cancels only its own earlier request. detach and cancelRequests both unsubscribe the two slots.
 */
package com.syronix.india.authentication.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.LoginContract.LoginActions;
import com.syronix.india.authentication.contract.LoginContract.LoginView;
import com.syronix.india.authentication.contract.ThirdPartyLoginInfo;
import com.syronix.india.model.entity.LoginInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RequestTimeReporter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.util.DateUtils;
import com.caishi.astraealib.util.Md5Util;
import com.live.hola.chat.R;

import rx.Subscription;

public class LoginPresenter implements LoginActions {
    private Activity activity;
    private LoginView view;

    /**
     * Slot 0 holds the password login request and slot 1 holds the partner login request.
     */
    private final Subscription[] subscriptions;

    public LoginPresenter(Activity activity, LoginView view) {
        this.activity = activity;
        this.view = view;
        this.view.onResult(this);

        subscriptions = new Subscription[2];
    }

    @Override
    public void detach() {
        // Only the requests are cancelled here; the view and activity references are kept.
        RxUtils.unsubscribe(subscriptions);
    }

    @Override
    public void cancelRequests() {
        // Does the same as detach. Both slots are reassigned on the next login, so the presenter
        // can still be used afterwards.
        RxUtils.unsubscribe(subscriptions);
    }

    @Override
    public void login(final String countryCode, final String mobile, String password) {
        if (TextUtils.isEmpty(mobile)) {
            view.showToast(activity.getString(R.string.input_mobile));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            view.showToast(activity.getString(R.string.input_pwd));
            return;
        }

        // The format check runs after the empty checks, so an empty password gets input_pwd rather
        // than pwd_hint.
        if (!DateUtils.isValidPassword(password)) {
            view.showToast(activity.getString(R.string.pwd_hint));
            return;
        }

        view.showLoading(true, activity.getString(R.string.logining));
        // Only an earlier password login is cancelled; a partner login in slot 1 keeps running.
        RxUtils.unsubscribe(subscriptions[0]);
        // The request carries the country code joined to the mobile and the MD5 of the password,
        // not the plain text.
        subscriptions[0] = ServiceLocator.getLoginApi().login(new LoginInfo(countryCode+mobile, Md5Util.md5(password)))
                .compose(RxUtils.applySchedulers())
                .subscribe(new RequestTimeReporter<Messages.LOGIN_USER_OBJ>(){
                    @Override
                    public void onResponse(Messages.LOGIN_USER_OBJ res, int code) {
                        // The parent reporter's handling runs before this method looks at the
                        // response.
                        super.onResponse(res, code);
                        // Loading is cleared only on this failure branch. A null response shows
                        // the generic error, and a response with no data shows the server message.
                        if (res == null || res.data == null) {
                            view.showLoading(false, "");
                            view.showToast(res == null ? activity.getString(R.string.server_error_msg) : res.message);
                            return;
                        }
                        // The result is tagged with userType 1002, the same tag RegisterPresenter
                        // gives a new account, and its avatar and nickname are cleared before it
                        // is stored.
                        res.data.userType = 1002;

                        res.data.avatar = null;
                        res.data.nickname = null;
                        UserManager.updateUser(res.data);
                    }
                });
    }

    @Override
    public void loginWithPartner(ThirdPartyLoginInfo info, int userType) {
        view.showLoading(true, activity.getString(R.string.logining));
        // Only an earlier partner login is cancelled, which leaves any password login in slot 0
        // alone.
        RxUtils.unsubscribe(subscriptions[1]);
        subscriptions[1] = ServiceLocator.getLoginApi().partnerLogin(info)
                .compose(RxUtils.applySchedulers())
                .subscribe(new RequestTimeReporter<Messages.LOGIN_USER_OBJ>(){
                    @Override
                    public void onResponse(Messages.LOGIN_USER_OBJ res, int code) {
                        super.onResponse(res, code);
                        if (res == null || res.data == null) {
                            view.showLoading(false, "");
                            view.showToast(res == null ? activity.getString(R.string.server_error_msg) : res.message);
                            return;
                        }
                        // Unlike password login, the partner result is neither retagged nor
                        // cleared; the caller's userType is passed to updateUserType instead.
                        UserManager.updateUserType(res.data, userType);
                    }
                });
    }
}

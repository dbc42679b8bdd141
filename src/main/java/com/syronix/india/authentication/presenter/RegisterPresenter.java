/*
 * Presenter for two flows: registering a new account and changing a password with a verification
 * code. It validates input and then sends either renewAuth or register depending on type. A
 * password change logs the user out and opens LoginActivity. A registration stores the new
 * credentials in AuthState and fetches the user profile to decide between success and asking for a
 * profile. register2 and sendCode share one CompositeSubscription, and the passed TextView is
 * re-enabled on every exit path. The presenter registers with the EventBus in its constructor and
 * unregisters in detach.
 */
package com.syronix.india.authentication.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.RegisterContract.RegisterActions;
import com.syronix.india.authentication.contract.RegisterContract.RegisterView;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.common.GlobalState;
import com.syronix.india.model.db.UserInfoDao;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.RegisterInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RequestTimeReporter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.AuthState;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.Md5Util;
import com.live.hola.chat.R;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RegisterPresenter implements RegisterActions {
    private RegisterView view;
    private final Context context;
    /**
     * Shared by register2 and sendCode. Each one clears it first, so starting one cancels a
     * pending request from the other, including a running user-info fetch.
     */
    private final CompositeSubscription subscriptions;
    /**
     * Kept from the last register2 call and passed to onProfileRequired when the fetched user has
     * no nickname.
     */
    private RegisterInfo registerInfo;

    public RegisterPresenter(Context context, RegisterView view) {
        this.view = view;
        this.context = context;
        subscriptions = new CompositeSubscription();
        this.view.onResult(this);
        // Registration here is undone only in detach, so the presenter stays on the EventBus until
        // detach runs.
        EventBus.getDefault().register(this);
    }
    @Override
    public void register2(final String countryCode,String mobile, String pwd, String code,final int type ,final TextView textView) {
        // Each failed check re-enables the passed TextView before returning, so the control is
        // usable again after a toast.
        if (TextUtils.isEmpty(mobile)) {
            view.showToastWithDuration(context.getString(R.string.input_mobile), Toast.LENGTH_SHORT);
            textView.setEnabled(true);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            view.showToastWithDuration(context.getString(R.string.input_code), Toast.LENGTH_SHORT);
            textView.setEnabled(true);
            return;
        }

        // Passwords shorter than 6 characters are rejected: "abc12" fails and "abc123" passes.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            view.showToastWithDuration(context.getString(R.string.input_psd), Toast.LENGTH_SHORT);
            textView.setEnabled(true);
            return;
        }
        registerInfo = new RegisterInfo();
        registerInfo.code = code;
        // The country code is joined directly to the number, and only the MD5 of the password is
        // put into registerInfo.
        registerInfo.mobile = countryCode + mobile;
        registerInfo.pwd = Md5Util.md5(pwd);
        // Clearing cancels a pending sendCode or an earlier registration, together with any
        // user-info fetch it started.
        subscriptions.clear();
        // type 1 changes the password, any other type registers a new account
        Observable<Messages.LOGIN_USER_OBJ> o;
        switch (type) {
            case 1:
                o = ServiceLocator.getLoginApi().renewAuth(registerInfo);
                break;
            case 0:
            default:
                o = ServiceLocator.getLoginApi().register(registerInfo);
                break;
        }
        Subscription s = o.compose(RxUtils.applyIoSchedulers())
                .subscribe(new RequestTimeReporter<Messages.LOGIN_USER_OBJ>() {
                    @Override
                    public void onResponse(Messages.LOGIN_USER_OBJ res, int code) {
                        // The parent reporter's handling runs before this method looks at the
                        // response.
                        super.onResponse(res, code);
                        // A null response shows the generic server error, and a response with no
                        // data shows the server message. Both clear loading and re-enable the
                        // TextView.
                        if (res == null || res.data == null) {
                            textView.setEnabled(true);
                            view.setLoading(false);
                            view.showToastWithDuration(res == null ? context.getString(R.string.server_error_msg) : res.message, Toast.LENGTH_LONG);
                            return;
                        }

                        res.data.avatar = null;
                        res.data.nickname = null;
                        // On a password change, the user is logged out and LoginActivity is
                        // started from the TextView's context. onRegisterSuccess is still called
                        // afterwards.
                        if(type == 1){
                            textView.setEnabled(true);
                            view.showToastWithDuration(context.getString(R.string.change_psw_success), Toast.LENGTH_SHORT);
                            UserManager.logout();

                            // The flag is set before LoginActivity starts, so it is already in
                            // place when that screen opens.
                            GlobalState.loggedOutByPasswordChange = true;
                            Intent intent = new Intent(textView.getContext(), LoginActivity.class);
                            textView.getContext().startActivity(intent);

                            view.onRegisterSuccess();

                        }else {
                            // New accounts get the same userType 1002 tag that LoginPresenter uses
                            // for a password login.
                            res.data.userType = 1002;
                            // AuthState receives the new id and credential before getUserInfo is
                            // requested.
                            AuthState.userId = res.data.user_id;
                            AuthState.credential = res.data.credential;
                            Subscription s = ServiceLocator.getUserApi().getUserInfo()
                                    .compose(RxUtils.applySchedulers())
                                    .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                                        @Override
                                        public void onResponse(Messages.USER_OBJ res2, int code2) {
                                            if (res2 != null) {
                                                // A user with a nickname is treated as complete. It
                                                // is tagged 1003, given the registration credential,
                                                // saved through UserInfoDao and UserManager, and
                                                // success is reported.
                                                if (res2.data != null && res2.data.result != null && res2.data.result.nickname != null) {
                                                    textView.setEnabled(true);
                                                    res2.data.result.userType = 1003;
                                                    res2.data.result.credential = res.data.credential;
                                                    UserInfoDao.getInstance(context).save(res2.data.result);
                                                    UserManager.updateUser(res2.data.result, false);
                                                    view.setLoading(false);
                                                    view.onRegisterSuccess();
                                                } else {
                                                    textView.setEnabled(true);
                                                    view.setLoading(false);
                                                    UserManager.updateUser(res.data, false);
                                                    view.onProfileRequired(registerInfo);
                                                }
                                            } else {
                                                textView.setEnabled(true);
                                                view.setLoading(false);
                                                view.showToastWithDuration(context.getString(R.string.request_user_failed), Toast.LENGTH_LONG);
                                            }
                                        }
                                    });
                            // The nested request joins the same composite, so a later clear or
                            // detach also cancels it.
                            subscriptions.add(s);
                        }
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void sendCode(String mobile, int type) {
        view.setLoading(true);
        subscriptions.clear();
        // A type of 0 passes true and any other type passes false. The mobile is sent as given,
        // with no country code added.
        Subscription s = ServiceLocator.getLoginApi().requestAuthCode(mobile, type == 0)
                .compose(RxUtils.applySchedulers())
                .subscribe(new RequestTimeReporter<Messages.LOGIN_BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.LOGIN_BOOL_OBJ bool_obj, int code) {
                        super.onResponse(bool_obj, code);
                        view.setLoading(false);
                        if (bool_obj == null || bool_obj.data == null) {
                            view.showToastWithDuration(bool_obj == null
                                    ? context.getString(R.string.server_error_msg) : bool_obj.message, Toast.LENGTH_LONG);
                            return;
                        }

                        // Here data is a Boolean rather than an object with a result field; false
                        // shows send_failed.
                        if (!bool_obj.data) {
                            view.showToastWithDuration(context.getString(R.string.send_failed), Toast.LENGTH_SHORT);
                        } else {
                            view.showToastWithDuration(context.getString(R.string.send_success), Toast.LENGTH_SHORT);
                            view.onCodeSent();
                        }
                    }
                });
        subscriptions.add(s);
    }

    @Override
    public void detach() {
        // Pending requests are cancelled before the view is nulled, and the EventBus registration
        // made in the constructor is then removed.
        subscriptions.clear();
        view = null;
        EventBus.getDefault().unregister(this);
    }
}

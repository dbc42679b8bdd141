/*
 * Pairs login actions with a login view. The view is handed its LoginActions through
 * ResultCallback, and the actions run password or third-party login and report progress through
 * loading and toast calls.
 */
package com.syronix.india.authentication.contract;

import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

public interface LoginContract {
    interface LoginActions extends Detachable {
        void cancelRequests();
        void login(String countryCode, String mobile, String pwd);
        void loginWithPartner(ThirdPartyLoginInfo tpinfo, int userType);
    }

    interface LoginView extends ResultCallback<LoginActions> {
        void showLoading(boolean show, String message);
        void showToast(String message);
    }
}

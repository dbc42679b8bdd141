/*
 * Declares the two interfaces that connect a mobile-binding screen to its presenter. The view
 * receives the actions object through ResultCallback, and the actions report back to the view with
 * code-sent, loading, toast and bind-success calls.
 */
package com.syronix.india.authentication.contract;

import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

public interface BindMobileContract {
    interface BindMobileActions extends Detachable {
        void sendCode(String mobile);
        void bindMobile(String countryCode, String mobile, String code);
    }

    interface BindMobileView extends ResultCallback<BindMobileActions> {
        void onCodeSent();
        void showToastWithDuration(String toast, int duration);
        void setLoading(boolean loading);
        void onBindSuccess();
    }
}

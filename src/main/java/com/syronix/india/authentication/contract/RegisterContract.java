/*
 * Contract between the registration screen and its presenter. The view receives RegisterActions
 * through ResultCallback and is told when a code is sent, when a profile still needs filling in,
 * or when registration succeeds.
 */
package com.syronix.india.authentication.contract;

import android.widget.TextView;

import com.syronix.india.model.entity.RegisterInfo;
import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

public interface RegisterContract {
    interface RegisterActions extends Detachable {
        /**
         * The TextView is passed in so the presenter can re-enable it when validation fails or a
         * request ends.
         */
        void register2( String countryCode,String mobile, String pwd, String code,int type,TextView textView);
        void sendCode(String mobile, int type);
    }

    interface RegisterView extends ResultCallback<RegisterActions> {
        void onCodeSent();
        void onProfileRequired(RegisterInfo registerInfo);
        void showToastWithDuration(String toast, int duration);
        void setLoading(boolean loading);
        void onRegisterSuccess();
    }
}

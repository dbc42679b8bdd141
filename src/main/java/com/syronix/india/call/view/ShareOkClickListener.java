/*
 * Click handler for the share dialog's OK button. Guests are sent to the login screen while the
 * dialog stays open; signed-in users get the share popup menu and the dialog closes.
 */
package com.syronix.india.call.view;

import android.content.Intent;
import android.view.View;

import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;

final class ShareOkClickListener implements View.OnClickListener {
    private final RandomSelectFragment fragment;

    private ShareOkClickListener(RandomSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(RandomSelectFragment fragment) {
        return new ShareOkClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        if(UserManager.isGuest()){
            // Started without a request code, so returning from this login does not trigger
            // fetchRandomInfo the way the start button's code 106 flow does.
            fragment.startActivity(new Intent(fragment.getContext(), LoginActivity.class));
        }else{
            fragment.shareMenu.show();
            fragment.shareDialog.dismiss();
        }

    }
}

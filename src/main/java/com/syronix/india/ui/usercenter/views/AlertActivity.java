/*
 * Forces the current user out and explains why in a dialog that cannot be cancelled. onCreate
 * posts UserKickOffEvent and logs out before reading the page_id extra, so the session ends
 * whichever dialog is shown. A page_id of 5 shows the blacklist text. Any other value shows the
 * kick-off text, including the default 6 used when the extra is absent. Each button dismisses the
 * dialog and finishes this activity after navigating.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syronix.india.MainActivity;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.event.UserKickOffEvent;
import com.syronix.india.ui.base.BaseActivity;
import com.caishi.astraealib.util.EventBus;
import com.live.hola.chat.R;

public class AlertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        EventBus.get().post(new UserKickOffEvent());
        UserManager.logout();
        int pageID = getIntent().getIntExtra("page_id", 6);
        String title, message, positiveButonText, negativeButonText;
        DialogInterface.OnClickListener listener;
        switch (pageID) {
            case 5:
                title = getString(R.string.title_blacklist);
                // The caller's description overrides the stock blacklist message; a null or empty
                // one falls back to the resource text.
                message = getIntent().getStringExtra("description");
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.msg_blacklist);
                }
                positiveButonText = getString(R.string.positive_blacklist);
                negativeButonText = getString(R.string.negative_blacklist);
                // both buttons lead back to the main page
                listener = (dialog, which) -> {
                    dialog.dismiss();
                    returnToMain();
                    finish();
                };
                break;
            default:
                title = getString(R.string.title_kick_off);
                message = getString(R.string.msg_kick_off);
                positiveButonText = getString(R.string.positive_kick_off);
                negativeButonText = getString(R.string.negative_kick_off);
                // Positive opens the login screen and negative returns to the main page; either
                // way this activity finishes.
                listener = (dialog, which) -> {
                    dialog.dismiss();
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        startActivity(new Intent(AlertActivity.this, LoginActivity.class));
                    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        returnToMain();
                    }
                    finish();
                };
                break;
        }
        // Not being cancelable means back or an outside tap cannot close the dialog, so only the
        // two buttons leave this screen.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButonText, listener)
                .setNegativeButton(negativeButonText, listener)
                .show();
    }
    final void returnToMain(){
        // CLEAR_TOP removes activities above an existing MainActivity in the task, and page_id 7
        // is passed along for it to read.
        Intent intent=new Intent(AlertActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("page_id", 7);
        startActivity(intent);
    }
}

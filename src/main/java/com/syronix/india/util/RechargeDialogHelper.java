/*
 * Shows a confirm/cancel dialog inviting the user to recharge and logs an analytics event when it
 * opens and when either button is pressed. Confirm starts RechargeActivity and closes the dialog,
 * while cancel only closes it.
 */
package com.syronix.india.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.pay.RechargeActivity;
import com.syronix.india.ui.usercenter.views.UpdateDialog;
import com.live.hola.chat.R;

public class RechargeDialogHelper {

    /**
     * The application context is kept so that getString does not hold on to an activity. It is set
     * only by showRechargeDialog.
     */
    private static Context context;

    public static void showRechargeDialog(final Context context,int titleId,int versionNew,int contentId,boolean istitle){
        EventLogger.logEvent("112022");
        // Must be assigned before the builder chain, because that chain calls getString for every
        // text.
        RechargeDialogHelper.context=context.getApplicationContext();
        final UpdateDialog.UpdateDialogBuilder mUpdateDialogBuilder = new UpdateDialog
                .UpdateDialogBuilder()
                .setContext(context)
                // No title is set, so the dialog hides its title view.
                .setLayoutId(R.layout.dialog_update)
                .setTheme(R.style.updateStyleDialog)
                .setVersionNew(getString(versionNew))
                .setContentNew(getString(contentId))
                .setCancelText(getString(R.string.notice_cancel))
                .setSubmitText(getString(R.string.notice_confirm))
                .setListener(new UpdateDialog.UpdateDialogListener() {

                    @Override

                    public void onSubmit(Dialog dialog) {
                        EventLogger.logEvent("112023");
                        // Starts the activity from the caller's context, not from the stored
                        // application context.
                        context.startActivity(new Intent(context, RechargeActivity.class));
                        dialog.dismiss();
                    }


                    @Override

                    public void onCancel(Dialog dialog) {
                        EventLogger.logEvent("112024");
                        dialog.dismiss();

                    }

                });
        final Dialog dialog = mUpdateDialogBuilder.build();
        // A transparent window background lets the layout's own background show through.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();// show dialog


    }

    /**
     * Resolves against the static context, so at least one showRechargeDialog call must have run
     * first.
     */
    public static String getString(int resId){

        return context.getResources().getString(resId);
    }
}

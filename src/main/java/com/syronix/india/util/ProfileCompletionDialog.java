/*
 * Shows a prompt asking the user to add personal information. Confirming opens
 * UserInfoCompletionActivity for a result and closes both the prompt and the bottom sheet, while
 * cancelling closes only the prompt.
 */
package com.syronix.india.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.syronix.india.authentication.view.UserInfoCompletionActivity;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.usercenter.views.BottomSheetPopup;
import com.syronix.india.ui.usercenter.views.UpdateDialog;
import com.live.hola.chat.R;

public class ProfileCompletionDialog {

    private static Context appContext;

    public static void show(final Activity context, final BottomSheetPopup popup, final UserInfo userInfo, final int userType) {
        appContext = context.getApplicationContext();
        final UpdateDialog.UpdateDialogBuilder builder = new UpdateDialog.UpdateDialogBuilder()
                .setContext(context)
                .setTitle(ProfileCompletionDialog.getString(R.string.publish_notice))
                .setLayoutId(R.layout.dialog_update)
                .setTheme(R.style.updateStyleDialog)
                .setVersionNew(ProfileCompletionDialog.getString(R.string.add_personal_information))
                .setVersionPadding(20)//文字的边距
                .setCancelText(ProfileCompletionDialog.getString(R.string.notice_cancel))
                .setSubmitText(ProfileCompletionDialog.getString(R.string.add_now))
                .setCancelable2(false)
                .setListener(new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void onSubmit(Dialog dialog) {
                        Intent intent = new Intent(context, UserInfoCompletionActivity.class);
                        intent.putExtra("avatar",userInfo.avatar);
                        intent.putExtra("nickname",userInfo.nickname);
                        intent.putExtra("type", userType);
                        // The result with request code 122 returns to the Activity passed to show;
                        // the avatar, nickname and user type go along as extras.
                        context.startActivityForResult(intent,122);
                        popup.dismiss();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        final Dialog dialog = builder.build();
        // The window background is made transparent, so only what the dialog_update layout draws
        // is visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
    }

    /**
     * Uses the application context saved by show, so it throws a NullPointerException if it is
     * called before any show.
     */
    public static String getString(int id) {
        return appContext.getResources().getString(id);
    }
}

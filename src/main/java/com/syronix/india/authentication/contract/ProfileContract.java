/*
 * Declares the contract for editing a profile. ProfileActions covers the avatar flow: offering
 * options, handling the chosen option, taking the activity result along with a ContentResolver the
 * caller passes in, and uploading. It also saves UserInfo. ProfileView shows the local avatar Uri,
 * the uploaded avatar URL, toasts, loading and the end of a save.
 */
package com.syronix.india.authentication.contract;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

public interface ProfileContract {
    interface ProfileActions extends Detachable {
        void showAvatarOptions();
        void onOptionSelected(int which);
        void onActivityResult(int requestCode, int resultCode, Intent data, ContentResolver resolver);
        void onDialogClick(DialogInterface dialog);
        void saveUserInfo(UserInfo info);
        void uploadAvatar(String avatarPath, int userType);
        String getNickname();
    }

    interface ProfileView extends ResultCallback<ProfileActions> {
        void showAvatar(Uri avatarPath);
        void showUploadedAvatar(String avatarUrl);
        void showToastWithDuration(String msg, int duration);
        void showLoading(boolean show, String msg);
        void onSaveFinished();
    }
}

/*
 * Pairs an avatar screen with its presenter: the view shows the chosen image, the banner, the
 * loading state and toasts, while the presenter reacts to activity results and can be detached.
 */
package com.syronix.india.ui.usercenter.contract;

import android.content.Intent;
import android.net.Uri;

import com.syronix.india.ui.base.Detachable;

public interface AvatarContract {

    interface AvatarView {

        void attachPresenter(AvatarPresenter presenter);

        void showAvatar(Uri uri);

        void showBanner(String url);

        void showLoading(boolean show, String message);

        void showToastWithDuration(String message, int duration);
    }

    interface AvatarPresenter extends Detachable {

        void onActivityResult(int requestCode, int resultCode, Intent data);

    }

}

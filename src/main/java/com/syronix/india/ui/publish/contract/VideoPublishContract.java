/*
 * Defines the view and presenter pair for publishing one video with text. The view shows progress
 * and messages and supplies a Context, while the presenter holds the chosen video, publishes it
 * and receives results returned from other screens.
 */
package com.syronix.india.ui.publish.contract;

import android.content.Context;
import android.content.Intent;

import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

public interface VideoPublishContract {
    // MVP view
    interface VideoPublishView extends ResultCallback<VideoPublishPresenter> {
        void finish2();

        void showToastWithDuration(String msg, int length);

        void showProgress(boolean isShow, String message, boolean cancelable);

        void getVideo();

        Context getContext();
    }

    // MVP Presenter
    interface VideoPublishPresenter extends Detachable {

        void publish(String content);

        void onActivityResult2(int requestCode, int resultCode, Intent data);

        VideoBean getVideo();

        /**
         * Takes the video to publish and shows it; null keeps the one chosen before.
         */
        void setVideo(VideoBean video);
    }
}

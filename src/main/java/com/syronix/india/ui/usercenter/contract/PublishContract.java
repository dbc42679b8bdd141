package com.syronix.india.ui.usercenter.contract;

import android.content.DialogInterface;
import android.content.Intent;

import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

import java.util.ArrayList;

public interface PublishContract {

    interface PublishView extends ResultCallback<PublishPresenter> {

        void onVideoSelected();

        void showVideoPath(String path);

        void showMessage(String message);

        void showPhotos(ArrayList<PhotoEntry> photos);

        void showLoading(boolean show, String message);

        /**
         * The presenter calls this when exactly six photos come back from the picker, before
         * showPhotos.
         */
        void tryLoadData();

    }

    /**
     * The getters and setters let the view restore the picked photos and video. attachView binds a
     * view again after detach has set it to null.
     */
    interface PublishPresenter extends Detachable {

        void attachView(PublishView view);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void cancel(DialogInterface dialog);

        void submit();

        void setPhotos(ArrayList<PhotoEntry> photos);

        void setVideo(VideoBean video);

        ArrayList<PhotoEntry> getPhotos();

        VideoBean getVideo();

    }

}

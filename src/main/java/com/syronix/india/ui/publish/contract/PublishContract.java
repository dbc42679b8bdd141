/*
 * Defines the view and presenter pair for publishing a photo post with optional audio. The view
 * passes in the text and supplies the recorded audio, and the presenter uploads the media and
 * reports loading, messages and the final finish back to the view.
 */
package com.syronix.india.ui.publish.contract;

import android.content.DialogInterface;
import android.content.Intent;

import com.syronix.india.model.entity.AudioBean;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

import java.util.ArrayList;

public interface PublishContract {

    // MVP view
    interface PublishView extends ResultCallback<PublishPresenter> {
        void finishPublish();

        void showToastWithDuration(String msg, int length);

        void showPhotos(ArrayList<PhotoEntry> selectedPhotos);

        void showLoading(boolean show, String msg);

        /**
         * Read by the presenter only after every image has uploaded; a null result sends the post
         * without audio.
         */
        AudioBean getAudio();

    }

    // MVP Presenter
    interface PublishPresenter extends Detachable {

        void onDialogCancel(DialogInterface dialog);

        void publish(String content);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        ArrayList<PhotoEntry> getPhotos();
    }
}

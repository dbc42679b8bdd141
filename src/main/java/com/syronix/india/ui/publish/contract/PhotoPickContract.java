/*
 * Defines the view and presenter pair for picking photos. The presenter registers itself through
 * the view's onResult, loads albums and camera shots, and pushes them back through showAlbums and
 * showNewPhoto.
 */
package com.syronix.india.ui.publish.contract;

import android.content.Intent;

import com.syronix.india.model.entity.AlbumEntry;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface PhotoPickContract {

    // MVP View
    interface PhotoPickView extends ResultCallback<PhotoPickPresenter> {

        /**
         * Returns the live selection list, which GalleryPresenter clears and adds to directly, so
         * it must be mutable.
         */
        ArrayList<PhotoEntry> getSelectedPhotos();

        void showNewPhoto(PhotoEntry photo);

        void showMessage(String string, int length);

        void showAlbums(List<AlbumEntry> albums);
    }

    // MVP Presenter
    interface PhotoPickPresenter extends Detachable {

        void start();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        File createCameraFile();

    }

}

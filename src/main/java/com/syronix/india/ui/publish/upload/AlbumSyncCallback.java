/*
 * Runs as the doOnNext step of the album load, on the IO thread before results move to the main
 * thread, so markCheckedPhotos has set the check flags before the view receives the albums.
 */
package com.syronix.india.ui.publish.upload;

import com.syronix.india.model.entity.AlbumEntry;

import rx.functions.Action1;

import java.util.ArrayList;

final class AlbumSyncCallback implements Action1<ArrayList<AlbumEntry>> {
    private final GalleryPresenter presenter;

    private AlbumSyncCallback(GalleryPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(GalleryPresenter presenter) {
        return new AlbumSyncCallback(presenter);
    }

    @Override
    public void call(ArrayList<AlbumEntry> albumEntries) {
        presenter.markCheckedPhotos(albumEntries);
    }
}

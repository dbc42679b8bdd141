package com.syronix.india.ui.publish.upload;

import com.syronix.india.model.entity.AlbumEntry;

import rx.functions.Action1;

import java.util.ArrayList;

/**
 * Hands the loaded albums to the view. presenter.view must still be set, meaning detach() has not
 * run yet.
 */
final class PhotosCallback implements Action1<ArrayList<AlbumEntry>> {
    private final GalleryPresenter presenter;

    private PhotosCallback(GalleryPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(GalleryPresenter presenter) {
        return new PhotosCallback(presenter);
    }

    @Override
    public void call(ArrayList<AlbumEntry> photos) {
        presenter.view.showAlbums(photos);
    }
}

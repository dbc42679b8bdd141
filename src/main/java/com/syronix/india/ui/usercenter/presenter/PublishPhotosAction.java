/*
 * Stores the list collected from the photo entries as the presenter's photoPaths, which
 * uploadPhotos feeds to the compressor and PhotoUploadAction compares against the uploaded count.
 */
package com.syronix.india.ui.usercenter.presenter;

import java.util.List;

final class PublishPhotosAction implements rx.functions.Action1 {
    private final PublishPresenterImpl presenter;

    private PublishPhotosAction(PublishPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 of(PublishPresenterImpl presenter) {
        return new PublishPhotosAction(presenter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void call(Object o) {
        presenter.photoPaths = (List<String>) o;
    }
}

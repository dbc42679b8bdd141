/*
 * Error handler for the photo compression stream. It hides the loading state, shows the photo
 * upload failure message and resets photoIndex and uploadedImages so a later submit counts from
 * zero.
 */
package com.syronix.india.ui.usercenter.presenter;

import com.live.hola.chat.R;

final class PhotoUploadErrorAction implements rx.functions.Action1 {
    private final PublishPresenterImpl presenter;

    private PhotoUploadErrorAction(PublishPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 of(PublishPresenterImpl presenter) {
        return new PhotoUploadErrorAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.view.showLoading(false, "");
        presenter.view.showMessage(presenter.context.getString(R.string.upload_photo_failed));
        presenter.photoIndex = 0;
        presenter.uploadedImages.clear();
    }
}

/*
 * Serves as the error handler of the album load and shows the load-failed text as a long toast
 * through presenter.view for any failure, so that view must still be set.
 */
package com.syronix.india.ui.publish.upload;

import android.widget.Toast;

import com.live.hola.chat.R;

import rx.functions.Action1;

final class ErrorCallback implements Action1<Throwable> {
    private final GalleryPresenter presenter;

    private ErrorCallback(GalleryPresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(GalleryPresenter presenter) {
        return new ErrorCallback(presenter);
    }

    @Override
    public void call(Throwable throwable) {
        presenter.view.showMessage(presenter.context.getString(R.string.load_gallery_failed), Toast.LENGTH_LONG);
    }
}

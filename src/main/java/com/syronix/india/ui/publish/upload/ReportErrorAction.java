package com.syronix.india.ui.publish.upload;

import android.widget.Toast;
import com.live.hola.chat.R;

/**
 * Binds one presenter, so a later compression error is reported on its view and resets its upload
 * progress, as PublishPresenterImpl does.
 */
final class ReportErrorAction implements rx.functions.Action1 {
    private final PublishPresenterImpl presenter;

    private ReportErrorAction(PublishPresenterImpl publishPresenterImpl) {
        this.presenter = publishPresenterImpl;
    }

    public static rx.functions.Action1 create(PublishPresenterImpl publishPresenterImpl) {
        return new ReportErrorAction(publishPresenterImpl);
    }

    @Override
    public void call(Object obj) {
        presenter.view.showLoading(false, "");
        presenter.view.showToastWithDuration(presenter.context.getString(R.string.upload_photo_failed), Toast.LENGTH_LONG);
        presenter.uploadIndex = 0;
        presenter.uploadedImages.clear();
    }
}

package com.syronix.india.ui.publish.upload;

/**
 * Binds one presenter, so a later error callback is forwarded to reportError for that presenter.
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
        PublishPresenterImpl.reportError(this.presenter, (Throwable) obj);
    }
}

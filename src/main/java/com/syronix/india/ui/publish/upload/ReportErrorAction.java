package com.syronix.india.ui.publish.upload;

/**
 * Binds one presenter, so a later error callback is forwarded to reportError for that presenter.
 */
final class ReportErrorAction implements e.c.b_2 {
    private final PublishPresenterImpl presenter;

    private ReportErrorAction(PublishPresenterImpl publishPresenterImpl) {
        this.presenter = publishPresenterImpl;
    }

    public static e.c.b_2 create(PublishPresenterImpl publishPresenterImpl) {
        return new ReportErrorAction(publishPresenterImpl);
    }

    @Override
    public void call(Object obj) {
        PublishPresenterImpl.reportError(this.presenter, (Throwable) obj);
    }
}

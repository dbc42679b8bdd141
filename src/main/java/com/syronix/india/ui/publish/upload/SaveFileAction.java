/*
 * Binds one presenter and one path so that each emitted item, cast to File, goes with both to
 * PublishPresenterImpl.saveFile. create builds a new instance for each call, and a non-File item
 * fails the cast.
 */
package com.syronix.india.ui.publish.upload;

import java.io.File;

final class SaveFileAction implements rx.functions.Action1 {
    private final PublishPresenterImpl presenter;
    private final String path;

    private SaveFileAction(PublishPresenterImpl publishPresenterImpl, String path) {
        this.presenter = publishPresenterImpl;
        this.path = path;
    }

    public static rx.functions.Action1 create(PublishPresenterImpl publishPresenterImpl, String path) {
        return new SaveFileAction(publishPresenterImpl, path);
    }

    @Override
    public void call(Object obj) {
        PublishPresenterImpl.saveFile(this.presenter, this.path, (File) obj);
    }
}

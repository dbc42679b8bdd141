/*
 * Binds one presenter so each emitted item replaces its imagePaths field. The item is cast to a
 * raw List, so the types of its elements are not checked here.
 */
package com.syronix.india.ui.publish.upload;

import java.util.List;

final class SetListAction implements rx.functions.Action1 {
    private final PublishPresenterImpl presenter;

    private SetListAction(PublishPresenterImpl publishPresenterImpl) {
        this.presenter = publishPresenterImpl;
    }

    public static rx.functions.Action1 create(PublishPresenterImpl publishPresenterImpl) {
        return new SetListAction(publishPresenterImpl);
    }

    @Override
    public void call(Object obj) {
        this.presenter.imagePaths = (List) obj;
    }
}

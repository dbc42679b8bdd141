package com.syronix.india.ui.publish.upload;

import java.util.List;

final class SetListAction implements e.c.b_2 {
    private final PublishPresenterImpl presenter;

    private SetListAction(PublishPresenterImpl publishPresenterImpl) {
        this.presenter = publishPresenterImpl;
    }

    public static e.c.b_2 create(PublishPresenterImpl publishPresenterImpl) {
        return new SetListAction(publishPresenterImpl);
    }

    @Override
    public void call(Object obj) {
        // Replaces the presenter's imagePaths with the received list. The value must be a List or
        // the cast fails.
        this.presenter.imagePaths = (List) obj;
    }
}

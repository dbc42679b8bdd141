/*
 * Stateless mapping, kept as one shared instance, that turns each PhotoEntry into its path string
 * for the list built in PublishPresenterImpl.uploadPhotos.
 */
package com.syronix.india.ui.usercenter.presenter;

import com.syronix.india.model.entity.PhotoEntry;

final class PhotoPathMapper implements rx.functions.Func1 {

    private static final PhotoPathMapper INSTANCE = new PhotoPathMapper();

    private PhotoPathMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return ((PhotoEntry) o).path;
    }
}

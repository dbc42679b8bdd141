package com.syronix.india.ui.usercenter.presenter;

import com.syronix.india.model.entity.PhotoEntry;

/**
 * Stateless singleton that maps a PhotoEntry to its path. It is used to build photoPaths.
 */
final class PhotoPathMapper implements e.c.e_2 {

    private static final PhotoPathMapper INSTANCE = new PhotoPathMapper();

    private PhotoPathMapper() {
    }

    public static e.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        return ((PhotoEntry) o).path;
    }
}

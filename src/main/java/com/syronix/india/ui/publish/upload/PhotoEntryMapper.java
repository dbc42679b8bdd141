package com.syronix.india.ui.publish.upload;

import com.syronix.india.model.entity.PhotoEntry;

/**
 * Stateless mapper, so one shared instance serves every caller. Each input must be a PhotoEntry or
 * the cast fails.
 */
final class PhotoEntryMapper implements e.c.e_2 {
    private static final PhotoEntryMapper INSTANCE = new PhotoEntryMapper();

    private PhotoEntryMapper() {
    }

    public static e.c.e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object obj) {
        return PublishPresenterImpl.mapEntry((PhotoEntry) obj);
    }
}

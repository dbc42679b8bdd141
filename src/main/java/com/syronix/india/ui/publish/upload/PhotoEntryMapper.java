package com.syronix.india.ui.publish.upload;

import com.syronix.india.model.entity.PhotoEntry;

/**
 * Stateless mapper from a PhotoEntry to its path, so one shared instance serves every caller.
 * Each input must be a PhotoEntry or the cast fails.
 */
final class PhotoEntryMapper implements rx.functions.Func1 {
    private static final PhotoEntryMapper INSTANCE = new PhotoEntryMapper();

    private PhotoEntryMapper() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return ((PhotoEntry) obj).path;
    }
}

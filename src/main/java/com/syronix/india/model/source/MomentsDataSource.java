package com.syronix.india.model.source;

import com.syronix.india.model.entity.MomentInfo;

import rx.Observable;

import java.util.List;

/**
 * A source of moment lists by page (feed) id.
 */
public interface MomentsDataSource {
    /**
     * Drops the source's singleton instance.
     */
    void clear();

    void deleteByPage(int page);

    void saveMoments(List<MomentInfo> moments, int page);

    /**
     * down: newer than anchor (a refresh) or older (load more); anchor: target_time of the last
     * item, -1 for the first page; extra: a user id for per-user feeds.
     */
    Observable<List<MomentInfo>> loadMoments(boolean down, long anchor, int page, String extra);
}

package com.syronix.india.model.source;

import com.syronix.india.model.entity.MomentInfo;

import rx.Observable;

import java.util.Collections;
import java.util.List;

/**
 * What the moment feed presenter asks of its data source.
 */
public interface FeedModel extends MomentsDataSource {

    default Observable<List<MomentInfo>> fetchMoments(boolean isRefresh, long lastTime, int feedType, String tag) {
        return loadMoments(isRefresh, lastTime, feedType, tag);
    }

    /**
     * The page to show before the first network refresh. Sources without a local copy give an
     * empty list, and the presenter goes straight to the network.
     */
    default Observable<List<MomentInfo>> fetchInitialMoments(int feedType, String tag) {
        return Observable.just(Collections.<MomentInfo>emptyList());
    }
}

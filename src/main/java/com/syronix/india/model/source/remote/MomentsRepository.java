/*
 * Fetches moment feeds from the remote ContentApi, choosing the endpoint by page id, and unwraps
 * each response into a list of MomentInfo. It is a lazily created singleton with no local storage:
 * deleteByPage and saveMoments do nothing.
 */
package com.syronix.india.model.source.remote;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.source.FeedModel;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.net.ContentApi;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RxUtils;

import rx.Observable;

import java.util.List;

public class MomentsRepository implements FeedModel {

    private static MomentsRepository instance;

    private MomentsRepository() {
    }

    public static MomentsRepository getInstance() {
        if (instance == null) {
            instance = new MomentsRepository();
        }
        return instance;
    }

    @Override
    public void clear() {
        instance = null;
    }

    @Override
    public void deleteByPage(int page) {
    }

    @Override
    public void saveMoments(List<MomentInfo> data, int page) {
    }

    @Override
    public Observable<List<MomentInfo>> loadMoments(boolean down, long anchor, int page, String extra) {
        ContentApi api = ServiceLocator.getContentApi();
        Observable observable;
        // Every branch maps down to "DOWN" or "UP" and asks for 10 items. Page ids with no case
        // fall through to the latest-moments feed.
        switch (page) {
            case 8000009:
                observable = api.getFollowMoments(anchor, down ? "DOWN" : "UP", 10);
                break;
            case 80000007:
                observable = api.getRecommendMoments(anchor, down ? "DOWN" : "UP", 10);
                break;
            case 80000008:
                // Uses the current user's id, not extra, as the user whose liked moments are
                // listed.
                observable = api.getLikedMoments(anchor, down ? "DOWN" : "UP", UserManager.getUser().user_id, 10);
                break;
            case 80000016:
                // This id calls the same follow endpoint as 8000009.
                observable = api.getFollowMoments(anchor, down ? "DOWN" : "UP", 10);
                break;
            case 80000017:
                observable = api.getLives(anchor, down ? "DOWN" : "UP", 10);
                break;
            case 80000004:
            case 80000005:
                // Both ids pass extra through as the user whose moments are listed.
                observable = api.getPersonalMoments(anchor, extra, down ? "DOWN" : "UP", 10);
                break;
            default:
                observable = api.getLatestMoments(anchor, down ? "DOWN" : "UP", 10);
                break;
        }
        // After the thread switch, MomentsMapper emits data.result, or a ConnectException error
        // when the response, its data or its result is null.
        return observable.compose(RxUtils.ioToMain()).flatMap(MomentsMapper.getInstance());
    }
}

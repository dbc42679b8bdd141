/*
 * Loads user lists from ContentApi, chosen by page id, and unwraps them with UsersMapper. It is a
 * lazily created singleton whose deleteByPage and saveUsers do nothing, so it only reads remote
 * data.
 */
package com.syronix.india.model.source.remote;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.source.UserDataSource;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ContentApi;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RxUtils;

import rx.Observable;

import java.util.List;

public class UsersRepository implements UserDataSource {

    private static UsersRepository instance;

    private UsersRepository() {
    }

    public static UsersRepository getInstance() {
        if (instance == null) {
            instance = new UsersRepository();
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
    public void saveUsers(List<UserInfo> data, int page) {
    }

    @Override
    public Observable<List<UserInfo>> loadUsers(boolean down, long anchor, int page, String extra) {
        ContentApi api = ServiceLocator.getContentApi();
        Observable observable;
        switch (page) {
            case 80000006:
                // This page lists the current user's follows; 80000010 below lists those of the
                // user id given in extra.
                observable = api.getFollows(anchor, down ? "DOWN" : "UP", UserManager.getUser().user_id, 0);
                break;
            case 80000010:
                observable = api.getFollows(anchor, down ? "DOWN" : "UP", extra, 0);
                break;
            case 80000011:
            case 80000012:
                // 80000012 uses the current user's id, while 80000011 uses extra.
                observable = api.getFans(anchor, down ? "DOWN" : "UP", page == 80000012 ? UserManager.getUser().user_id : extra, 0);
                break;
            case 80000026:
                observable = api.getLiveBlacks(anchor, down ? "DOWN" : "UP", 10);
                break;
            case 80000018:
                // A guest sends an empty id; anchor and direction are not used, and 8 users are
                // requested.
                observable = api.getRecommendedUsers(UserManager.isGuest() ? "" : UserManager.getUser().user_id, 8);
                break;
            default:
                // Any page id with no case falls through to the discover list.
                observable = api.getDiscover(anchor, down ? "DOWN" : "UP", 0);
                break;
        }
        return observable.compose(RxUtils.ioToMain()).flatMap(UsersMapper.getInstance());
    }
}

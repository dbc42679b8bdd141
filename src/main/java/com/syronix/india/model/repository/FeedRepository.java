package com.syronix.india.model.repository;

import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.source.UserDataSource;
import com.syronix.india.util.RxUtils;

import rx.Observable;
import rx.schedulers.Schedulers;

import java.util.List;

/**
 * User lists from the server, with the first page of each list kept in the local cache so it can
 * be shown at once next time.
 */
public class FeedRepository {

    private static FeedRepository instance;

    private final UserDataSource local;

    private final UserDataSource remote;

    private FeedRepository(UserDataSource local, UserDataSource remote) {
        this.local = local;
        this.remote = remote;
    }

    /**
     * The sources of the first call are kept; later arguments are ignored.
     */
    public static FeedRepository getInstance(UserDataSource local, UserDataSource remote) {
        if (instance == null) {
            instance = new FeedRepository(local, remote);
        }
        return instance;
    }

    /**
     * A refresh (first page) replaces the cached copy of the page.
     */
    public Observable<List<UserInfo>> getUsers(final boolean refresh, long targetTime, final int pageId, String userId) {
        return remote.loadUsers(refresh, targetTime, pageId, userId)
                .observeOn(Schedulers.io())
                .doOnNext(users -> {
                    if (refresh && users != null) {
                        local.deleteByPage(pageId);
                        local.saveUsers(users, pageId);
                    }
                });
    }

    /**
     * The cached page, delivered on the main thread.
     */
    public Observable<List<UserInfo>> getSuggestions(int pageId) {
        return local.loadUsers(true, -1, pageId, null).compose(RxUtils.<List<UserInfo>>applySchedulers());
    }
}

package com.syronix.india.model.source;

import com.syronix.india.model.entity.UserInfo;

import rx.Observable;

import java.util.List;

/**
 * A source of user lists by page id, remote or cached.
 */
public interface UserDataSource {
    /**
     * Drops the source's singleton instance.
     */
    void clear();

    void deleteByPage(int page);

    void saveUsers(List<UserInfo> users, int page);

    /**
     * down: newer than anchor (a refresh) or older (load more); anchor: target_time of the last
     * item, -1 for the first page; extra: a user id for per-user pages.
     */
    Observable<List<UserInfo>> loadUsers(boolean down, long anchor, int page, String extra);
}

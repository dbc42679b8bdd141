/*
 * Pairs the user with a refresh flag. Both are final, so receivers see the values the poster set.
 */
package com.syronix.india.model.event;

import com.syronix.india.model.entity.UserInfo;

/**
 * The current user was replaced or updated.
 */
public class UserInfoChangedEvent {
    public final UserInfo userInfo;

    public final boolean refresh;

    public UserInfoChangedEvent(UserInfo userInfo, boolean refresh) {
        this.userInfo = userInfo;
        this.refresh = refresh;
    }
}

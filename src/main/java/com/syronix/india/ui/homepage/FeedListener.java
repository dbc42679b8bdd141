/*
 * Contract for user feed pages: accept user info and pull-to-refresh, with a host callback for
 * reloading.
 */
package com.syronix.india.ui.homepage;

import com.syronix.india.model.entity.UserInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface FeedListener {
    void setUserInfo(UserInfo info);
    void refresh(PtrFrameLayout layout);

    interface HostCallback {
        void tryLoadData();
    }
}

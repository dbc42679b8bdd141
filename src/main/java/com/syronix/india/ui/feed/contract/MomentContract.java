/*
 * Declares the moment-feed contract: the presenter loads feed pages and hot users, likes moments,
 * pays red packets, changes friend status, deletes moments and checks whether the user may
 * publish, while the view shows lists, loading, errors, toasts and tab changes. The presenter is
 * Detachable and can also be given its view again through attachView. The view is a ResultCallback
 * typed on the presenter and receives it that way.
 */
package com.syronix.india.ui.feed.contract;

import android.content.Intent;

import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.base.Detachable;
import com.syronix.india.ui.base.ResultCallback;

import java.util.List;

public interface MomentContract {
    interface MomentPresenter extends Detachable {
        /**
         * Forwards activity results so moments created or changed on other screens reach the feed.
         */
        void handleActivityResult(int requestCode, int resultCode, Intent data);

        void attachView(MomentView view);

        void loadMoments(boolean isRefresh, int feedType, String tag);

        void loadHotUsers(int feedType, boolean isRefresh, int tab, long feedTime);

        void likeMoment(MomentInfo moment, boolean like);

        void payRedPacket(MomentInfo payInfo);

        void setFriendStatus(String currentUserId, String userId, String strID, int setValue, int tab);

        void removeMoment(String desUserId, String strID, int setValue, int tab);

        void requestPublish(int type, boolean goPay);
    }

    interface MomentView extends ResultCallback<MomentPresenter> {

        void setRefreshing(boolean isRefresh);

        void setLoading(boolean b, String message);

        void showHotUsers(boolean isRefresh, List<UserInfo> hotUsers);

        void appendMoments(boolean isRefresh, List<MomentInfo> data);

        void refreshList();

        void showLoadError(boolean isRefresh, String msg);

        void showEmptyState(boolean isRefresh);

        void showTabState(int type, boolean goPay, String msg);

        void addMoment(MomentInfo data);

        void removeMoment(MomentInfo data);

        /**
         * The view supplies the moment used as the paging cursor when loading more.
         */
        MomentInfo getCurrentMoment();

        void showMoment(boolean isRefresh, MomentInfo moment);

        void showNetworkError();

        void showContentError();

        void goLogin();

        void setCurrentTab(int selectedTab);

        /**
         * Receives the raw result Intent when the presenter has no handling of its own for it.
         */
        void handleResult(Intent data);

        void showToast(String msg, int duration);

        void reloadFeed();
    }
}

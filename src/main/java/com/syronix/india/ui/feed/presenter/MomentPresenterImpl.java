/*
 * Drives the moment feed: loading pages and hot users, likes, red-packet payments, friend-status
 * changes, deletions and publish checks, each reported to a MomentView. Every request kind owns
 * one slot of the requests array; starting a request unsubscribes the previous one in that slot,
 * and detach unsubscribes them all and drops the view. For most feed types the first loadMoments
 * call goes through loadFeedPage, which shows the model's initial page and then calls loadMoments
 * again as a refresh. The constructor hands itself to the view via onResult.
 */
package com.syronix.india.ui.feed.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.PayInfo;
import com.syronix.india.model.source.FeedModel;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.net.UserApi;
import com.syronix.india.ui.feed.contract.MomentContract;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import rx.Observable;
import rx.Subscription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentPresenterImpl implements MomentContract.MomentPresenter {
    /**
     * One subscription per request kind, indexed by the __Type__ constants.
     */
    private final Subscription[] requests;
    private final int feedType;

    // slots in the requests array
    private class __Type__ {
        static final int MOMENTS = 0;
        static final int THUMB_UP = 1;
        static final int CONFIRM_PAY = 3;
        static final int SET_FRIEND = 6;
        static final int DELETE_MOMENT = 7;
        static final int PAGE = 8;
        static final int POST = 10;
        static final int DEL_PAY = 11;
        static final int HOT_USERS = 12;
    }

    private MomentContract.MomentView view;
    private final FeedModel model;
    private final Context context;
    /**
     * Cleared only in loadFeedPage's response, so the initial page is shown at most once per
     * presenter.
     */
    private boolean firstLoad = true;

    public MomentPresenterImpl(Context appContext, MomentContract.MomentView view, FeedModel model, int feedType) {
        this.view = view;
        context = appContext;
        this.model = model;
        requests = new Subscription[13];
        this.feedType = feedType;
        // The view gets its presenter here, so it must be able to accept it during construction.
        view.onResult(this);
    }

    @Override
    public void detach() {
        RxUtils.unsubscribeAll(requests);
        // loadMoments and its callback test for a null view, so calls and responses arriving after
        // detach do nothing there.
        view = null;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled: 113 adds the returned moment, 115 reloads the list,
        // 121 passes the Intent to the view.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 113) {
                // data is read unchecked, so a RESULT_OK for 113 must carry the "moment" extra.
                MomentInfo moment = data.getParcelableExtra("moment");
                view.addMoment(moment);
            } else if (requestCode == 115) {
                view.refreshList();
            } else if (requestCode == 121) {
                view.handleResult(data);
            }
        }
    }

    @Override
    public void attachView(MomentContract.MomentView view) {
        this.view = view;
    }

    @Override
    public void loadMoments(final boolean isRefresh, final int feedType, final String tag) {
        if (view == null) return;
        // on first load, feeds other than 80000007 and 80000004 show a first page from the model before refreshing
        if (!firstLoad || feedType == 80000007 || feedType == 80000004) {
            switch (feedType) {
                case 80000000:
                    EventLogger.logEvent(isRefresh ? "113009" : "113010", new Object[0]);
                    EventLogger.logEvent(isRefresh ? "100005" : "100006", new Object[]{"channelName", "lastest"});
                    break;
                case 80000016:
                    EventLogger.logEvent(isRefresh ? "100013" : "100012", new Object[0]);
                    break;
                case 80000017:
                    EventLogger.logEvent(isRefresh ? "113005" : "113006", new Object[0]);
                    EventLogger.logEvent(isRefresh ? "100005" : "100006", new Object[]{"channelName", "recommend"});
                    break;
            }

            // Cancels any pending page load so an older response cannot append after a newer one.
            RxUtils.unsubscribe(requests[__Type__.MOMENTS]);
            // -1 means start from the top; when loading more, the current moment's target_time
            // becomes the cursor, e.g. a moment with target_time 500 asks for entries after that
            // point.
            long lastTime = -1;
            if (!isRefresh) {
                MomentInfo moment = view.getCurrentMoment();
                if (moment != null) {
                    lastTime = moment.target_time;
                }
            }
            requests[__Type__.MOMENTS] = model.fetchMoments(isRefresh, lastTime, feedType, tag)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new ResponseCallback<List<MomentInfo>>() {
                        @SuppressLint("SwitchIntDef")
                        @Override
                        public void onResponse(List<MomentInfo> data, int errorCode) {
                            // The view can be dropped while the request is pending.
                            if (view == null) return;
                            view.setLoading(false, "");
                            if (data != null) {
                                if (isRefresh) {
                                    // A refresh with any data, even an empty list, reports
                                    // refreshing before the list or empty state is shown.
                                    view.setRefreshing(true);
                                }

                                if (data.size() > 0) {
                                    view.appendMoments(isRefresh, data);
                                } else {
                                    view.showEmptyState(isRefresh);
                                }
                            } else {
                                // Error 100 means no more data and ends in the empty state; 103
                                // reports a network error with its message; 104 and every other
                                // code show the content error.
                                switch (errorCode) {
                                    case 100:
                                        view.showToast(context.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                                        view.showEmptyState(isRefresh);
                                        break;
                                    case 103:
                                        view.showNetworkError();
                                        view.showLoadError(isRefresh, context.getString(R.string.network_error_msg));
                                        break;
                                    case 104:
                                        view.showContentError();
                                        break;
                                    default:
                                        view.showContentError();

                                }
                            }
                        }
                    });
        } else {
            loadFeedPage(feedType, tag);
        }
    }

    private void loadFeedPage(final int feedType, String tag) {
        // Cancels an earlier initial-page request before starting a new one.
        RxUtils.unsubscribe(requests[__Type__.PAGE]);
        requests[__Type__.PAGE] = model.fetchInitialMoments(feedType, tag)
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(new ResponseCallback<List<MomentInfo>>() {
                    @Override
                    public void onResponse(List<MomentInfo> data, int errorCode) {
                        // Must be cleared before the loadMoments call below; otherwise that call
                        // would land back in loadFeedPage and loop.
                        firstLoad = false;
                        // The initial page is shown as a refresh only when non-empty; the network
                        // refresh follows in every case.
                        if (data != null && data.size() > 0) {
                            view.appendMoments(true, data);
                            view.setRefreshing(true);
                        }
                        loadMoments(true, feedType, tag);
                    }
                });
    }

    @Override
    public void loadHotUsers(int feedType, boolean run, int start, long fire) {
        // Hot users exist only for feed type 80000017; other types return without a request.
        if (feedType != 80000017) return;
        RxUtils.unsubscribe(requests[__Type__.HOT_USERS]);
        // fire and start go to getHotFeed with a fixed count of 10; any previous hot-user request
        // is cancelled first.
        requests[__Type__.HOT_USERS] = ServiceLocator.getContentApi().getHotFeed(fire, start, 10)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.MAIN_FEED_OBJ>() {
                    @Override
                    public void onResponse(Messages.MAIN_FEED_OBJ data, int errorCode) {
                        // Any missing layer of the response ends the call without telling the
                        // view.
                        if (data == null || data.data == null || data.data.result == null) return;
                        view.showHotUsers(run, data.data.result.hot_avatar_users);

                    }
                });
    }

    @Override
    public void likeMoment(final MomentInfo moment, boolean like) {
        // Guests are sent to login and the moment stays unchanged.
        if (UserManager.isGuest()) {
            view.goLogin();
            return;
        }
        // Status and count change locally before the request; the empty callback means no server
        // answer alters them.
        moment.like_status = like ? 1 : 0;
        moment.like_count += (like ? 1 : -1);
        RxUtils.unsubscribe(requests[__Type__.THUMB_UP]);
        UserApi userCase = ServiceLocator.getUserApi();
        Map<String, String> map = new HashMap<>();
        map.put("moment_id", moment.moment_id);
        map.put("user_id", UserManager.getUser().user_id);
        map.put("des_user_id", moment.user_id);
        // The endpoint follows the new status: 0 unlikes, anything else likes.
        Observable observable = moment.like_status == 0 ? userCase.unlikeMoment(map) : userCase.likeMoment(map);
        requests[__Type__.THUMB_UP] = observable
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ data, int errorCode) {

                    }
                });
    }

    @Override
    public void payRedPacket(final MomentInfo moment) {
        // The loading state stays on through confirmPayment on success and is cleared on every
        // failure path.
        view.setLoading(true, context.getString(R.string.paying));
        RxUtils.unsubscribe(requests[__Type__.DEL_PAY]);
        PayInfo payInfo = new PayInfo();
        payInfo.content = context.getString(R.string.desc_red_packet);
        payInfo.des_user_id = moment.user.user_id;
        payInfo.user_id = UserManager.getUser().user_id;
        payInfo.moment_id = moment.moment_id;
        payInfo.pay_style = 1;
        payInfo.pay_type = 6;
        // The amount charged is the moment's own price, paid to the moment's author.
        payInfo.total_fee = moment.price;
        requests[__Type__.DEL_PAY] = ServiceLocator.getUserApi().submitVirtualDeal(payInfo)
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ data, int errorCode) {
                        if (data != null) {
                            // Only an explicit true result continues to confirmPayment; false or
                            // missing shows the server message.
                            if (data.data != null && data.data.result != null && data.data.result) {
                                confirmPayment(moment);
                            } else {
                                view.setLoading(false, "");
                                view.showToast(data.message, Toast.LENGTH_SHORT);
                            }
                        } else {
                            view.setLoading(false, "");
                            view.showToast(context.getString(R.string.network_error_msg), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * After payment, fetches the moment's detail; on success the returned moment is removed from
     * the list and showMoment is called with false and null. A null moment sends nothing and
     * leaves loading as it was.
     */
    public void confirmPayment(MomentInfo moment) {
        if (moment != null) {
            RxUtils.unsubscribe(requests[__Type__.CONFIRM_PAY]);
            requests[__Type__.CONFIRM_PAY] = ServiceLocator.getContentApi().getMomentDetail(moment.moment_id)
                    .compose(RxUtils.applyIoSchedulers())
                    .subscribe(new ResponseCallback<Messages.MOMENT_OBJ>() {
                        @Override
                        public void onResponse(Messages.MOMENT_OBJ data, int errorCode) {
                            // Loading is cleared first, whatever the response.
                            view.setLoading(false, "");
                            if (data != null) {
                                if (data.data != null && data.data.result != null) {
                                    view.showToast(context.getString(R.string.pay_success), Toast.LENGTH_SHORT);
                                    view.removeMoment(data.data.result);
                                    view.showMoment(false, null);
                                } else {
                                    view.showToast(data.message, Toast.LENGTH_SHORT);
                                }
                            } else {
                                view.showToast(context.getString(R.string.network_error_msg), Toast.LENGTH_SHORT);
                            }
                        }
                    });
        }
    }

    @Override
    public void setFriendStatus(String opeUser, String desUser, String moment, final int status, final int type) {
        RxUtils.unsubscribe(requests[__Type__.SET_FRIEND]);
        requests[__Type__.SET_FRIEND] = ServiceLocator.getContentApi().clearMoments(buildStatusParams(opeUser, desUser, moment, status))
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ data, int errorCode) {
                        if (data != null && data.data != null && data.data.result != null && data.data.result) {
                            view.showToast(context.getString(R.string.del_f_success), Toast.LENGTH_SHORT);
                            view.setCurrentTab(type);
                        } else {
                            view.showToast(context.getString(R.string.del_f_failed), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @Override
    public void removeMoment(String desUser, String moment, int value, final int index) {
        RxUtils.unsubscribe(requests[__Type__.DELETE_MOMENT]);
        requests[__Type__.DELETE_MOMENT] = ServiceLocator.getContentApi().deleteMoment(buildStatusParams(desUser, desUser, moment, value))
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ data, int errorCode) {
                        if (data != null && data.data != null && data.data.result != null && data.data.result) {
                            view.showToast(context.getString(R.string.del_success), Toast.LENGTH_SHORT);
                            view.setCurrentTab(index);
                            view.reloadFeed();
                        } else {
                            view.showToast(context.getString(R.string.del_failed), Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    @NonNull
    private Map<String, String> buildStatusParams(String desUser, String desUser1, String moment, int value) {
        Map<String, String> map = new HashMap<>();
        map.put("ope_user_id", desUser);
        map.put("des_user_id", desUser1);
        map.put("moment_id", moment);
        map.put("status", String.valueOf(value));
        return map;
    }

    @Override
    public void requestPublish(final int type, final boolean goPay) {
        // Type 2 needs role_id above 0, checked locally before any request.
        if (type == 2 && UserManager.getUser().role_id <= 0) {
            view.showToast(context.getString(R.string.user_publish_redpacket_hint), Toast.LENGTH_SHORT);
            return;
        }
        view.setLoading(true, context.getString(yueke.camera.R.string.loading));
        RxUtils.unsubscribe(requests[__Type__.POST]);
        requests[__Type__.POST] = ServiceLocator.getUserApi().checkPostAble(type)
                .compose(RxUtils.applyIoSchedulers())
                .subscribe(new ResponseCallback<Messages.FORBID_OBJ>() {
                    @Override
                    public void onResponse(Messages.FORBID_OBJ data, int errorCode) {
                        view.setLoading(false, "");
                        // Checks run in order: a forbid message, then a limit message, then for
                        // type 2 fewer than 3 own moments; only if all pass does the view get
                        // post_desc. E.g. type 2 with 2 moments and no server limits shows
                        // pub_limit.
                        if (data != null && data.data != null && data.data.result != null) {
                            if (data.data.result.forbid) {
                                view.showToast(data.data.result.forbid_msg, Toast.LENGTH_SHORT);
                            } else if (!TextUtils.isEmpty(data.data.result.limit_msg)) {
                                view.showToast(data.data.result.limit_msg, Toast.LENGTH_SHORT);
                            } else if (type == 2 && UserManager.getUser().moments < 3) {
                                view.showToast(context.getString(R.string.pub_limit), Toast.LENGTH_SHORT);
                            } else {
                                view.showTabState(type, goPay, data.data.result.post_desc);
                            }
                        } else {
                            // A null response shows the network error; a response lacking data
                            // shows the server message.
                            view.showToast(data == null ? context.getString(R.string.network_error_msg) : data.message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }
}

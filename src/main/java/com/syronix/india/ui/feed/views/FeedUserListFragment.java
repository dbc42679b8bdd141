/*
 * Shows a paged list of users whose source and behaviour are chosen by the integer list type
 * stored in emptyReason from the fragment arguments. requestLoadMore drives loading: a one-time
 * suggestions pass for one type, a page-number request for active users when the current user has
 * role 1, and otherwise a cursor request keyed by the last item's target_time. Row taps open a
 * user's feed, and row buttons greet, call, follow or unblock, each through one of three request
 * slots, so a new call of the same kind cancels the previous one. Follow-status broadcasts and
 * activity results keep rows in step with changes made elsewhere.
 */
package com.syronix.india.ui.feed.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.broadcast.BroadcastManager;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.repository.FeedRepository;
import com.syronix.india.model.source.local.DiscoveryUserCache;
import com.syronix.india.model.source.remote.UsersRepository;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseFeedFragment;
import com.syronix.india.ui.feed.adapter.UserShowcaseAdapter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

import rx.Subscription;

import io.rong.imlib.RongIMClient;

import java.util.HashMap;
import java.util.List;

public class FeedUserListFragment extends BaseFeedFragment<UserInfo> {
    private FeedRepository repository;
    UserShowcaseAdapter adapter;
    /**
     * Next page number for the active-users request; a refresh asks for page 0 and a success
     * resets this to 1, while a successful load-more increments it.
     */
    private int page = 1;
    /**
     * True until the first list request is issued; for type 80000006 it makes the first
     * requestLoadMore fetch suggestions before the regular list.
     */
    private boolean needsRefresh = true;
    private String pageName;
    private String userId;
    /**
     * Request slots by kind: index 0 list loading, 1 follow or blacklist removal, 2 greeting. Each
     * method unsubscribes its slot before storing a new subscription, and onDestroyView cancels
     * all three.
     */
    private final Subscription[] requests = new Subscription[3];
    /**
     * When true, a successful follow removes the row instead of redrawing it.
     */
    private boolean removeItem;

    /**
     * Stores the arguments under the keys onCreate reads back: feedPage becomes emptyReason, the
     * list type that selects data source, button actions and analytics events, and data becomes
     * removeItem.
     */
    public static FeedUserListFragment newInstance(int feedPage, String pageName, String userId, boolean data) {
        FeedUserListFragment fragment = new FeedUserListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("feedPage", feedPage);
        bundle.putString("pageName", pageName);
        bundle.putString("userId", userId);
        bundle.putBoolean("isremoveitem", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestRefresh(boolean canLoadMore) {
        adapter.setEnableLoadMore(canLoadMore);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            emptyReason = bundle.getInt("feedPage");
            pageName = bundle.getString("pageName");
            userId = bundle.getString("userId");
            removeItem = bundle.getBoolean("isremoveitem");

        }
        this.repository = FeedRepository.getInstance(DiscoveryUserCache.getInstance(getContext()), UsersRepository.getInstance());
        // Registers the follow-status receiver, then snapshots the logged-in user so
        // updatePageTracking can later detect an account or role change.
        initEmptyView();
        currentUser = UserManager.getUser();
    }

    @Override
    protected BaseQuickAdapter<UserInfo, BaseViewHolder> createAdapter() {
        // Returns the adapter that bindData last built; it is null until bindData has run.
        return adapter;
    }

    @Override
    protected void setupContent() {
        // Removing before adding keeps the touch listener registered once even if setupContent
        // runs more than once.
        mRecycler.removeOnItemTouchListener(childClickListener);
        mRecycler.addOnItemTouchListener(childClickListener);
    }

    /**
     * ignoreEmptyAction true means reload from the start; false means append. Example for type
     * 80000018 with role 1: a refresh requests page 0 and on code 100 sets page to 1, the next
     * append requests page 1 and on success sets page to 2.
     */
    @Override
    protected void requestLoadMore(boolean ignoreEmptyAction) {
        // Only the first call for type 80000006 goes to loadSuggestions, which clears needsRefresh
        // and calls back here with true to load the regular list.
        if (needsRefresh && (emptyReason == 80000006)) {
            loadSuggestions(emptyReason);
        } else if (!ignoreEmptyAction && adapter.getData().size() < 9) {
            // 当数据小于9条的时候不需要加载更多
            mRecycler.post(ShowFootRunnable.create(this));
        } else {
            // Cancels any list request still in flight so an older response cannot overwrite this
            // one.
            RxUtils.unsubscribe(requests[0]);
            // Role 1 users on type 80000018 page by number through getActiveUsers; flatMap unwraps
            // the response envelope into the user list.
            if (emptyReason == 80000018 && UserManager.getUser().role_id == 1) {
                requests[0] = ServiceLocator.getContentApi()
                        .getActiveUsers(ignoreEmptyAction ? 0 : page)
                        .compose(RxUtils.applyApiSchedulers())
                        .flatMap(UsersResultMapper.getInstance())
                        .compose(RxUtils.applySchedulers())
                        .subscribe(new ResponseCallback<List<UserInfo>>() {
                            @SuppressLint("SwitchIntDef")
                            @Override
                            public void onResult(List<UserInfo> users, int code) {
                                if (code == 100) {
                                    page = ignoreEmptyAction ? 1 : page + 1;
                                }
                                handleListResult(ignoreEmptyAction, users, code);
                            }
                        });
            } else {
                // Cursor for the repository: -1 on a refresh or when the list has no last item,
                // otherwise the target_time of the last loaded user, so the next batch continues
                // after it.
                long targetTime = -1;
                if (!ignoreEmptyAction) {
                    UserInfo dataInfo = adapter.getLastData();
                    if (dataInfo != null) {
                        targetTime = dataInfo.target_time;
                    }
                }
                requests[0] = repository
                        .getUsers(ignoreEmptyAction, targetTime, emptyReason, userId)
                        .compose(RxUtils.applySchedulers())
                        .subscribe(new ResponseCallback<List<UserInfo>>() {
                            @SuppressLint("SwitchIntDef")
                            @Override
                            public void onResult(List<UserInfo> users, int code) {
                                handleListResult(ignoreEmptyAction, users, code);
                            }
                        });
            }
            // Cleared right after subscribing, not in the callback, so a second call before the
            // response arrives already skips the suggestions branch.
            needsRefresh = false;
            if (ignoreEmptyAction) {
                mRecycler.scrollToPosition(0);
            }
            // Type 80000018 logs one event pair for role 1 and another for other roles, each split
            // into refresh versus load-more.
            if (emptyReason == 80000018) {
                if (UserManager.getUser().role_id == 1) {
                    if (ignoreEmptyAction) {
                        EventLogger.logEvent("112007");
                    } else {
                        EventLogger.logEvent("112008");
                    }
                } else {
                    if (ignoreEmptyAction) {
                        EventLogger.logEvent("113014");
                    } else {
                        EventLogger.logEvent("113015");
                    }
                }
            }
        }
    }

    /**
     * Shares slot 0 with the list request. A non-empty result replaces the adapter data and turns
     * off load-more; an empty or null result leaves the data as is. Either way it then asks for a
     * full reload, which takes the regular path because needsRefresh is now false.
     */
    private void loadSuggestions(int reason) {
        RxUtils.unsubscribe(requests[0]);
        requests[0] = repository.getSuggestions(reason).subscribe(new ResponseCallback<List<UserInfo>>() {
            @Override
            public void onResult(List<UserInfo> suggestions, int code) {
                needsRefresh = false;
                if (suggestions != null && suggestions.size() > 0) {
                    adapter.setNewData(suggestions);
                    requestRefresh(false);
                }
                requestLoadMore(true);
            }
        });
    }

    @Override
    protected void bindData(List<UserInfo> data) {
        // Builds a fresh adapter around the given data on each call; createAdapter returns this
        // instance, and the list type and a dimension resource go to its constructor.
        adapter = new UserShowcaseAdapter(getActivity(), data, emptyReason, getResources().getDimensionPixelSize(yueke.camera.R.dimen.x147));
    }

    /**
     * Touch-based child click listener added in setupContent; both callbacks read the item from
     * this fragment's adapter field, not from the adapter argument.
     */
    private OnItemChildClickListener childClickListener = new OnItemChildClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            UserInfo info = (UserInfo) FeedUserListFragment.this.adapter.getItem(position);
            // Logs a per-type event before opening the user's feed; types without a case, and type
            // 80000018 for roles other than 1, log nothing.
            switch (emptyReason) {
                case 80000002:
                    EventLogger.logEventId(2004);
                    break;
                case 80000006:
                    EventLogger.logEventId(3014);
                    break;
                case 80000018:
                    if (UserManager.getUser().role_id == 1) {
                        EventLogger.logEvent("112009");
                    }
                    break;
            }
            openUserFeedForResult(info, position);
        }

        @Override
        public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            final UserInfo dataInfo = (UserInfo) FeedUserListFragment.this.adapter.getItem(position);
            // Only the say_hi, call_state and btn views react; the button's action depends on the
            // list type, and types outside the listed cases do nothing.
            switch (view.getId()) {
                case R.id.say_hi:
                    sayHi(dataInfo, view, position);
                    break;
                case R.id.call_state:
                case R.id.btn:
                    switch (emptyReason) {
                        case 80000006:
                        case 80000010:
                            callUser(dataInfo);
                            break;
                        case 80000026:
                            removeFromBlacklist2(position, dataInfo);
                            break;
                        case 80000011:
                        case 80000012:
                        case 80000018:
                            if (emptyReason == 80000018) {
                                EventLogger.logEvent("100016");
                            }
                            follow(position, dataInfo);
                            break;
                    }
                    break;
            }
        }
    };

    protected void removeFromBlacklist2(final int position, final UserInfo data) {
        // Shares slot 1 with follow, so starting one cancels a pending other. Sends state 0 for
        // the target user; the row is removed only when checkError reports no error.
        RxUtils.unsubscribe(requests[1]);
        HashMap<String, String> params = new HashMap<>();
        params.put("des_user_id", data.user_id);
        params.put("state", "0");
        requests[1] = ServiceLocator.getUserApi()
                .blockLiveUser(params).compose(RxUtils.applyApiSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.BOOL_OBJ response, int code) {
                        if (!checkError(response)) {
                            showMessage(getString(R.string.remove_bl_success));
                            adapter.remove(position);
                        }
                    }
                });
        // The IM client blacklist entry is removed right away with no callback, whatever the
        // server answers.
        RongIMClient.getInstance().removeFromBlacklist(data.user_id, null);
    }

    /**
     * Shows a loading indicator, then on any result, whatever the response or code, marks the item
     * as greeted and redraws its row; the index adds the header count, so position 2 with one
     * header updates index 3.
     */
    private void sayHi(final UserInfo item, final View view, final int position) {
        showLoading(true, getString(yueke.camera.R.string.loading));
        RxUtils.unsubscribe(requests[2]);
        requests[2] = ServiceLocator.getUserApi().getMessages(item.user_id)
                .compose(RxUtils.applyApiSchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.BOOL_OBJ response, int code) {
                        showLoading(false, "");
                        item.isSayHi = true;
                        adapter.getData().set(position + adapter.getHeaderLayoutCount(), item);
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                    }
                });

    }

    protected void follow(final int position, final UserInfo data) {
        // Guests are sent to login and no request is made.
        if (UserManager.isGuest()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            showLoading(true, getString(yueke.camera.R.string.loading));
            RxUtils.unsubscribe(requests[1]);
            // The request body carries only the target user_id.
            UserInfo info = new UserInfo().setUser_id(data.user_id);
            EventLogger.logEventId(4001);
            requests[1] = ServiceLocator.getUserApi().followUser(info)
                    .compose(RxUtils.applyApiSchedulers())
                    .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                        @Override
                        public void onResult(Messages.BOOL_OBJ response, int code) {
                            showLoading(false, "");
                            // Success needs data.result to be true: follow_status becomes 1 and
                            // the row is redrawn or, when removeItem is set, removed, with the
                            // empty view shown for an empty list and a following-refresh broadcast
                            // sent. A false or missing result shows the server message.
                            if (response != null) {
                                if (response.data != null && response.data.result != null && response.data.result) {
                                    showMessage(getString(R.string.follow_success));
                                    data.follow_status = 1;
                                    if (!removeItem) {
                                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
                                    } else {
                                        adapter.getData().remove(position + adapter.getHeaderLayoutCount());
                                        adapter.notifyItemRemoved(position + adapter.getHeaderLayoutCount());
                                        if (adapter.getData().size() == 0) {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                        sendFollowingRefresh();
                                    }
                                } else {
                                    showMessage(response.message);
                                }
                            } else if (isAdded()) {
                                showMessage(getString(R.string.server_error_msg));
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
        // Cancels all three request slots so no callback runs after the view is gone, then
        // unregisters the receiver that onCreate registered.
        RxUtils.unsubscribeAll(requests);
        BroadcastManager.getInstance().unregisterReceiver(getActivity(), followReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tracking runs only for the page the user sees, so hidden pages are not counted on pause
        // and resume.
        if (getUserVisibleHint()) {
            updatePageTracking(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            updatePageTracking(true);
        }
    }

    private boolean userVisible;
    private UserInfo currentUser;

    /**
     * On resume for type 80000018, a change of user id or role since the last snapshot clears the
     * list, enables load-more only for role 1 and starts a pull-to-refresh. Page start and end use
     * a fixed label for that type and pageName otherwise, and are skipped when pageName is null,
     * so start and end stay paired.
     */
    public void updatePageTracking(boolean resume) {
        if (resume) {
            if (emptyReason == 80000018 && ptrLayout != null) {
                if (currentUser == null || !TextUtils.equals(currentUser.user_id, UserManager.getUser().user_id) ||
                        currentUser.role_id != UserManager.getUser().role_id) {
                    currentUser = UserManager.getUser();
                    loadMoreEnabled = currentUser.role_id == 1;
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    ptrLayout.autoRefresh();
                }
            }
            if (pageName != null) {
                EventLogger.onPageStart(emptyReason == 80000018 ? "推荐关注" : pageName);
            }
        } else {
            if (pageName != null) {
                EventLogger.onPageEnd(emptyReason == 80000018 ? "推荐关注" : pageName);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // While resumed, becoming visible starts page tracking and becoming hidden ends it,
        // matching onResume and onPause.
        if (isResumed()) {
            updatePageTracking(isVisibleToUser);
        }
        if (isVisibleToUser) {
            if ((emptyReason == 80000018)) {
            } else if (adapter != null && adapter.getData() != null) {

            }
        }
    }

    /**
     * Registers followReceiver for the recommendation follow-status action; onDestroyView
     * unregisters it.
     */
    private void initEmptyView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.refesh.followStatus.recomend");
        followReceiver = new FollowStatusReceiver();
        BroadcastManager.getInstance().registerReceiver(getActivity(), followReceiver, filter);
    }

    private FollowStatusReceiver followReceiver;

    public class FollowStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.refesh.followStatus.recomend".equals(intent.getAction())) {
                // ptrLayout can be null, in which case the broadcast is ignored.
                if (ptrLayout != null) {
                    ptrLayout.autoRefresh();
                }
            }
        }
    }

    /**
     * Sends the following-list action, which differs from the action this fragment listens for, so
     * it does not refresh this list.
     */
    private void sendFollowingRefresh() {
        Intent intent = new Intent();
        intent.setAction("com.refesh.followStatus.following");
        BroadcastManager.getInstance().sendBroadcast(getActivity(), intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only OK results for request code 0x79; position and state default to 0 when
        // absent.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x79) {
            int position = data.getIntExtra("position", 0);
            int followStatus = data.getIntExtra("state", 0);
            // Skipped when state is 2 or on the role-1 active-users list. Otherwise the item's
            // follow_status is updated; the Followers page keeps the row, any other page removes
            // it and shows a no-suggestions empty state once nothing is left. With one header and
            // position 3, the data index used is 4.
            if (followStatus != 2 && !(emptyReason == 80000018 && UserManager.getUser().role_id == 1)) {
                UserInfo info = adapter.getItem(position);
                info.follow_status = followStatus;
                if (pageName.equals("Followers")) {
                    adapter.getData().set(adapter.getHeaderLayoutCount() + position, info);
                } else {
                    adapter.remove(adapter.getHeaderLayoutCount() + position);
                    if (adapter.getData().size() == 0) {
                        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.im_eholders_line));
                        emptyText.setText("No suggestions");
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        }
    }
}

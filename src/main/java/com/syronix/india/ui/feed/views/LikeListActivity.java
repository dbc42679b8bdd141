/*
 * Shows the users who liked a moment. The activity reads moment_id and like_count from its intent,
 * sets the title and hosts a LikeFragment keyed by that id. The fragment pages through like users
 * via getMomentLikeUsers and hands each response to handleResult. Tapping a row opens that user's
 * feed for a result, and tapping its state view follows the user unless already followed. A
 * returned follow state or a successful follow updates that row in place, and pending requests are
 * cancelled when the view is destroyed.
 */
package com.syronix.india.ui.feed.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseFeedFragment;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.feed.adapter.FollowUserAdapter;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.BaseViewHolder;
import com.caishi.astraealib.adapter.listener.OnItemChildClickListener;
import com.live.hola.chat.R;

import rx.Subscription;

import java.util.List;

public class LikeListActivity extends BaseTitleActivity {


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        ButterKnife.bind(this);
        setMoreVisible(false);
        String moment_id = getIntent().getStringExtra("moment_id");
        int intExtra = getIntent().getIntExtra("like_count", 0);
        // The title becomes the like_it string with "s" appended only when like_count is positive;
        // with 0 or no extra the default title stays.
        if (intExtra > 0) setTitleText(getString(R.string.like_it) + "s");
        // replace swaps whatever fragment is in R.id.container for a fresh LikeFragment each time
        // onCreate runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, LikeFragment.newInstance(moment_id))
                .commit();
    }


    public static class LikeFragment extends BaseFeedFragment<UserInfo> {


        /**
         * Created in bindData; createAdapter and the click, result and follow handlers all read
         * this field, so they depend on bindData having run first.
         */
        private FollowUserAdapter likeAdapter;
        private Subscription usersRequest;
        /**
         * followUser keeps its request in slot 0 and cancels the previous one there before
         * starting another.
         */
        private Subscription[] followRequests = new Subscription[3];
        /**
         * The moment id from newInstance, sent as the page id of each like-users request.
         */
        private String page_id;

        /**
         * The id travels in the arguments Bundle, which Android restores when it recreates the
         * fragment.
         */
        public static LikeFragment newInstance(String s) {
            LikeFragment fragment = new LikeFragment();
            Bundle args = new Bundle();
            args.putString("page_id", s);
            fragment.setArguments(args);
            return fragment;
        }

        @Override public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            page_id = getArguments().getString("page_id");
        }

        /**
         * A refresh here only toggles the adapter's load-more flag; it starts no request itself.
         */
        @Override protected void requestRefresh(boolean showLoading) {
            likeAdapter.setEnableLoadMore(showLoading);
        }

        @Override
        protected BaseQuickAdapter<UserInfo, BaseViewHolder> createAdapter() {
            return likeAdapter;
        }

        @Override protected void setupContent() {
            // Removing before adding keeps the listener from being registered twice if
            // setupContent runs again.
            mRecycler.removeOnItemTouchListener(itemChildClickListener);
            mRecycler.addOnItemTouchListener(itemChildClickListener);
        }

        @Override protected void requestLoadMore(final boolean isRefresh) {
            // The previous page request is cancelled so an older response cannot land after a
            // newer one.
            RxUtils.unsubscribe(usersRequest);
            // A refresh sends -1 with "DOWN"; a load-more sends the last row's target_time with
            // "UP", so a last row at 5000 asks for entries "UP" from 5000.
            long timestamp = isRefresh ? -1L : likeAdapter.getLastData().target_time;
            usersRequest = ServiceLocator.getContentApi().getMomentLikeUsers(timestamp, page_id,
                    isRefresh ? "DOWN" : "UP", 0)
                    .compose(RxUtils.listTransformer()).subscribe(new ResponseCallback<Messages.USERS_OBJ>() {
                        @Override
                        public void onResponse(Messages.USERS_OBJ users, int code) {
                            // The same isRefresh flag travels with the result into handleResult.
                            handleResult(isRefresh, users);
                        }
                    });
        }

        @Override protected void bindData(List<UserInfo> posts) {
            likeAdapter = new FollowUserAdapter(getContext(), R.layout.item_like_list, posts);
        }

        private OnItemChildClickListener itemChildClickListener = new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as the adapter data index.
                UserInfo info = likeAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.root:
                        openUserFeedForResult(info, position);
                        break;
                    case R.id.tv_state:
                        // follow_status 1 means followed (a successful follow sets it to 1), so
                        // tapping the state view of a followed user does nothing.
                        if (info.follow_status != 1) {
                            followUser(position, info);
                        }
                        break;
                }
            }
        };

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only results with RESULT_OK and request code 121 are applied; all others are
            // ignored.
            if (resultCode == Activity.RESULT_OK && requestCode == 121) {
                // Missing extras default to 0, giving position 0 and state 0.
                int position = data.getIntExtra("position", 0);
                int state = data.getIntExtra("state", 0);
                // State 2 leaves the row unchanged; any other value, including the default 0, is
                // written to follow_status. State 1, for example, marks the row followed.
                if (state != 2) {
                    UserInfo info = likeAdapter.getItem(position);
                    info.follow_status = state;
                    likeAdapter.getData().set(position, info);
                    // Adapter positions count header rows, so the header count is added: with one
                    // header, data index 3 refreshes adapter position 4.
                    likeAdapter.notifyItemChanged(position + likeAdapter.getHeaderLayoutCount());
                }
            }
        }

        protected void followUser(final int position, final UserInfo info) {
            // Guests are sent to login instead, and no follow request is made.
            if (UserManager.isGuest()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                showLoading(true, getString(yueke.camera.R.string.loading));
                // A follow still in flight is cancelled so only the latest follow's callback
                // updates the screen.
                RxUtils.unsubscribe(followRequests[0]);
                // The request body carries only the tapped user's user_id.
                UserInfo inf = new UserInfo().setUser_id(info.user_id);
                EventLogger.logEventId(4001);
                followRequests[0] =
                        ServiceLocator.getUserApi().followUser(inf).compose(RxUtils.actionTransformer())
                                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {

                                    @Override public void onResponse(Messages.BOOL_OBJ response,
                                                            int code) {
                                        // The loading indicator is hidden on every response,
                                        // before the result is checked; a null response shows
                                        // nothing else.
                                        showLoading(false, "");
                                        if (response != null) {
                                            // data, result and result's value must all be present
                                            // and true; otherwise the server's message is shown.
                                            if (response.data != null && response.data.result != null && response.data.result) {
                                                showMessage(getString(R.string.follow_success));
                                                // info is the same object the adapter holds for this
                                                // row, so setting it and notifying the header-offset
                                                // position redraws the button as followed.
                                                info.follow_status = 1;
                                                likeAdapter.notifyItemChanged(position + likeAdapter.getHeaderLayoutCount());
                                            } else {
                                                showMessage(response.message);
                                            }
                                        }
                                    }
                                });
            }
        }

        @Override public void onDestroyView() {
            super.onDestroyView();
            // Cancels the list and follow requests so their callbacks cannot run against a destroyed view.
            RxUtils.unsubscribe(usersRequest);
            RxUtils.unsubscribe(followRequests[0]);
        }
    }

}

/*
 * Shows one user's moments list as a FeedFragment page, created with a feed id and the UserInfo
 * packed into its arguments. onCreate restores the user and sets userId, onViewCreated starts the
 * first load through repository.loadMoments, and each time the page becomes visible or is pulled
 * to refresh it loads again from the start. Feed id 80000005 behaves differently: it shows the
 * load-more footer, ends the pull refresh at once, and never asks the host activity to reload when
 * the list is empty.
 */
package com.syronix.india.ui.homepage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syronix.india.analytics.CallEventReporter;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.feed.views.FeedFragment;
import com.syronix.india.ui.widgets.AdvertisementView;
import com.live.hola.chat.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class UserPostsFragment extends FeedFragment implements FeedListener,AdvertisementView.AdvertisementListener {
    private UserInfo userInfo;

    /**
     * The "user" argument is what onCreate reads back, so a fragment built any other way starts
     * with no user and loads nothing.
     */
    public static UserPostsFragment newInstance(int feedId, UserInfo userInfo) {
        UserPostsFragment fragment = new UserPostsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("feedPage", feedId);
        bundle.putParcelable("user", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read first, but arguments overwrite it when present; if neither holds a
        // user, userId is left untouched.
        if (savedInstanceState != null) {
            userInfo = savedInstanceState.getParcelable("user");
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            userInfo = bundle.getParcelable("user");
        }
        if (userInfo != null) {
            userId = userInfo.user_id;
        }
        callEventReporter = new CallEventReporter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initScrollListener();
        // Without a user no spinner is shown and no load starts; with one, load-more stays
        // disabled while the first page is fetched.
        if (userInfo != null) {
            showLoading(true, getString(R.string.load));
            adapter.setEnableLoadMore(false);
            repository.loadMoments(true, feedId, userInfo.user_id);
        }
    }

    private void initScrollListener() {
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(recyclerView, dx, dy);
                }

            }
        });
        if (feedId == 80000005) {
            adapter.showLoadMore(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the list is wiped and reloaded from the start;
        // nothing happens while adapter is still null.
        if (isVisibleToUser) {
            if (adapter != null && adapter.getData() != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                callEventReporter.reportEvent1002();
                requestRefresh(false);
                showLoading(true, getString(R.string.load));
                if (userInfo != null) {
                    repository.loadMoments(true, feedId, userInfo.user_id);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rv;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            outState.putParcelable("user", userInfo);
        }
    }

    @Override
    public void setUserInfo(UserInfo user) {
        this.userInfo = user;
        // Keeps the inherited userId in step with userInfo, matching what onCreate does.
        this.userId = user.user_id;
    }

    @Override
    public void refresh(PtrFrameLayout frame) {
        if (userInfo != null) {
            // callEventReporter is only created in onCreate, so this check covers a refresh that
            // arrives before it.
            if(callEventReporter != null) {
                callEventReporter.reportEvent1002();
            }
            requestRefresh(false);
            repository.loadMoments(true, feedId, userInfo.user_id);
            // Only feed 80000005 ends the pull indicator here; for other feeds this method leaves
            // frame refreshing.
            if (feedId == 80000005) {
                frame.refreshComplete();
            }

        }

    }

    @Override
    public void initEmptyView() {
        // Casts the host activity to HostCallback, so an activity hosting any other feed id must
        // implement it or this throws ClassCastException.
        if (feedId != 80000005) {
            ((HostCallback) getActivity()).tryLoadData();
        }
    }

    @Override
    public View getRootView() {
        return mRecycler;
    }
}

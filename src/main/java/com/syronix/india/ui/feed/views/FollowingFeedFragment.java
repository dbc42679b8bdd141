package com.syronix.india.ui.feed.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.india.app.UserManager;
import com.live.hola.chat.R;

/**
 * The moments of the users the viewer follows (feed 80000016). A guest follows nobody, so for a
 * guest the login prompt (mFrameEmpty, with tv_login) covers the list and nothing is loaded; after
 * a login from it the feed loads.
 */
public class FollowingFeedFragment extends FeedFragment {
    ViewGroup mFrameEmpty;

    public static FollowingFeedFragment newInstance() {
        FollowingFeedFragment fragment = new FollowingFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("feedPage", 80000016);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_following_feed;
    }

    @Override
    protected void requestLoadMore(boolean isRefresh) {
        if (UserManager.isGuest()) {
            mFrameEmpty.setVisibility(View.VISIBLE);
            // Ends the pull-to-refresh that asked for this load.
            tryLoadData();
            return;
        }
        mFrameEmpty.setVisibility(View.GONE);
        super.requestLoadMore(isRefresh);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            prepareData();
        }
    }
}

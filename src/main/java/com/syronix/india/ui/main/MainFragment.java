/*
 * Hosts a two-tab pager of feed fragments, plus the entry points to search and publishing.
 * setupTabs builds a MainPagerAdapter that creates each tab's fragment on first request and caches
 * it. The tab strip drives the pager and reports page changes back here, where pageIndex tracks
 * the current tab and is saved and restored across recreation. Publishing goes through an action
 * sheet: requestPublish asks the server via checkPostAble whether posting is allowed, then
 * openPublish starts the gallery or editor with request code 107. A RESULT_OK answer to that code
 * reloads the current tab through prepareData.
 */
package com.syronix.india.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.common.IndexedLabel;
import com.syronix.india.model.entity.ForbidBean;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.feed.views.FeedFragment;
import com.syronix.india.ui.feed.views.SearchActivity;
import com.syronix.india.ui.publish.view.PublishActivity;
import com.syronix.india.ui.publish.view.VideoGalleryActivity;
import com.syronix.india.ui.widgets.ActionMenuDialog;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.live.hola.chat.R;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.main_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.main_tabs)
    TabPagerIndicator mPagerTabs;
    /**
     * Created in onViewCreated and null before that, which is why prepareData checks it.
     */
    MainPagerAdapter pagerAdapter;
    /**
     * Index of the selected tab, 0 or 1 with the two tabs built in setupTabs; onPageSelected keeps
     * it current.
     */
    int pageIndex = 0;
    /**
     * Pending network calls, cancelled together in onDestroy; requestPublish uses slot 1.
     */
    private final rx.Subscription[] loadCalls = new rx.Subscription[2];
    /**
     * Built in onViewCreated; onClick shows it and openPublish dismisses it once an activity is
     * started.
     */
    private ActionMenuDialog actionSheet;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Falls back to the first tab when the key is absent.
            pageIndex = savedInstanceState.getInt("page_index", 0);
        }
        EventLogger.logEvent("100002");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabs();
        // The three entries map to requestPublish(1, editor), requestPublish(2, editor) and
        // requestPublish(1, gallery) in that order.
        actionSheet = new ActionMenuDialog(getContext(), getString(R.string.photo), getString(R.string.reward_photo), getString(R.string.videos),
                view1 -> requestPublish(1, false),
                view12 -> requestPublish(2, false),
                view13 -> requestPublish(1, true));

    }

    private void setupTabs() {
        // Each IndexedLabel pairs a numeric index with a tab title; the index is passed to
        // FeedFragment and also serves as the pager item id.
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), new IndexedLabel[]{new IndexedLabel(80000017, getString(R.string.main_recommend)), new IndexedLabel(80000000, getString(R.string.hot))});

        mViewPager.setAdapter(pagerAdapter);
        mPagerTabs.setViewPager(mViewPager);
        mPagerTabs.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        // Page changes arrive at onPageSelected, which updates pageIndex and logs the switch.
        mPagerTabs.setOnPageChangeListener(this);
        mPagerTabs.setOnTabClickListener(position -> {
            if (position == 0) {
                EventLogger.logEvent("100003");
            } else {
                EventLogger.logEvent("100004");
            }
            // Tapping the current tab again reloads it
            if (position == pageIndex) {
                // getFragment creates the tab's fragment if it does not exist yet, so this reload
                // never hits an empty slot for positions 0 and 1.
                pagerAdapter.getFragment(pageIndex).prepareData();
            }
        });
        // Must follow setViewPager so the restored index selects a page that the pager already
        // has.
        mPagerTabs.setCurrentItem(pageIndex);

    }


    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                // Passing 0 for both animations opens the search screen without a transition.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.iv_publish:
                actionSheet.show();
                break;
        }
    }

    public void requestPublish(int type, boolean isAlbum) {
        // A type 2 post by a user whose role_id is zero or less is refused locally, with no
        // network call.
        if (type == 2 && UserManager.getUser().role_id <= 0) {
            showMessage(getContext().getString(R.string.user_publish_redpacket_hint));
        } else {
            // The loading indicator is hidden again at the start of the callback, whatever the
            // server answers.
            showLoading(true, getString(yueke.camera.R.string.loading));
            // Cancels any check still in flight, so a repeated tap leaves only the newest request
            // to answer.
            RxUtils.unsubscribe(loadCalls[1]);
            loadCalls[1] = ServiceLocator
                    .getUserApi().checkPostAble(type)
                    .compose(RxUtils.applySchedulers()).subscribe(new ResponseCallback<Messages.FORBID_OBJ>() {
                        @Override
                        public void onResult(@Nullable Messages.FORBID_OBJ result, int statusCode) {
                            showLoading(false, "");
                            if (result != null && result.data != null && result.data.result != null) {
                                // Checks run in order: a forbid flag wins, then a non-empty
                                // limit_msg, then the local moments rule, and only then does
                                // publishing open.
                                if (result.data.result.forbid) {
                                    showMessage(result.data.result.forbid_msg);
                                } else if (!TextUtils.isEmpty(result.data.result.limit_msg)) {
                                    showMessage(result.data.result.limit_msg);
                                } else {
                                    // Type 2 also needs at least three moments; with moments = 2
                                    // the user sees pub_limit instead of the editor.
                                    if (type == 2 && UserManager.getUser().moments < 3)
                                        showMessage(getString(R.string.pub_limit));
                                    else
                                        openPublish(type, isAlbum, result.data.result.post_desc);
                                }
                            } else {
                                // With no result at all, a generic server error is shown; a result
                                // missing its data shows the server's own message.
                                showMessage(result == null ? getContext().getString(R.string.server_error_msg) : result.message);
                            }
                        }
                    });
        }
    }

    /**
     * hint is the post_desc text returned by the server check and is passed to the editor as
     * "description".
     */
    public void openPublish(int publishType, boolean isGallery, String hint) {
        if (isGallery) {
            // The gallery path ignores publishType and hint; it shares request code 107 so
            // onActivityResult handles both paths alike.
            startActivityForResult(new Intent(getContext(), VideoGalleryActivity.class), 107);
        } else {
            Intent intentPub = new Intent(getContext(), PublishActivity.class);
            // Any type other than 1 is sent as 2.
            intentPub.putExtra("publish_type", publishType == 1 ? 1 : 2);
            intentPub.putExtra("description", hint);
            startActivityForResult(intentPub, 107);
        }
        actionSheet.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every stored subscription, so a late publish check does not call back into a
        // destroyed fragment.
        RxUtils.unsubscribe(loadCalls);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getFragments reads the cache without creating anything, so visibility is forwarded only
        // to a current-tab fragment that exists and is attached.
        if (pagerAdapter.getFragments()[pageIndex] != null && pagerAdapter.getFragments()[pageIndex].isAdded()) {
            pagerAdapter.getFragments()[pageIndex].setUserVisibleHint(isVisibleToUser);
        }
        EventLogger.logEvent("100002");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void prepareData() {
        if (pagerAdapter != null) {
            // Delegates the reload to the current tab's fragment; this fragment has no data of its
            // own.
            if (pagerAdapter.getFragment(pageIndex) != null) {
                pagerAdapter.getFragment(pageIndex).prepareData();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position != pageIndex) {
            // Keeps pageIndex in step with the pager, so tab re-taps, saved state and prepareData
            // all target the visible tab.
            pageIndex = position;
        }
        EventLogger.logEvent("100002");
        // Logs one event id for the first tab and another for every other position.
        if (position == 0) {
            EventLogger.logEvent("112001");
        } else {
            EventLogger.logEvent("112002");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("page_index", pageIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed activities are ignored, so only a completed publish triggers a
        // reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 107:
                // Reloads the visible tab after a publish.
                prepareData();
                break;
        }
    }

    /**
     * Fragments are created lazily and cached in an array with one slot per tab, so each position
     * keeps the same instance for the adapter's lifetime.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private final BaseFragment[] fragments;
        private final IndexedLabel[] tabs;

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        public MainPagerAdapter(FragmentManager fm, @NonNull IndexedLabel[] tabs) {
            super(fm);
            this.tabs = tabs;
            fragments = new BaseFragment[tabs.length];
        }

        public BaseFragment getFragment(int position) {
            // Both positions build a FeedFragment from the tab's own index and label, with 0 as
            // the third argument.
            if (fragments[position] == null) {
                switch (position) {
                    case 0:
                        fragments[position] = FeedFragment.newInstance(tabs[position].index, tabs[position].label, 0);
                        break;
                    case 1:
                        fragments[position] = FeedFragment.newInstance(tabs[position].index, tabs[position].label, 0);
                        break;
                }
            }
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public long getItemId(int position) {
            // Returns the tab's index instead of the position, so FragmentPagerAdapter tags each
            // page's fragment by that id.
            return tabs[position].index;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null tab gets an empty title rather than failing.
            return tabs[position] == null ? "" : tabs[position].label;
        }

        public BaseFragment[] getFragments() {
            return fragments;
        }

    }
}

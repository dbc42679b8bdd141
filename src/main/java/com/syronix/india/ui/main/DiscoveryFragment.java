/*
 * Hosts a two-tab pager on the discovery screen: a following feed at index 0 and a recommended
 * user list at index 1, both built lazily by the inner adapter. currentIndex tracks the shown tab;
 * onPageSelected updates it, and prepareData, setUserVisibleHint and repeat tab clicks act on the
 * page at that index. Tab clicks and some page selections are logged through EventLogger.
 * setupViewPager runs from onViewCreated because it uses both bound views.
 */
package com.syronix.india.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.common.IndexedLabel;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.base.ToolbarFragment;
import com.syronix.india.ui.feed.views.FeedUserListFragment;
import com.syronix.india.ui.feed.views.FollowingFeedFragment;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;
import com.live.hola.chat.R;

public class DiscoveryFragment extends ToolbarFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.discovery_viewpager)
    ViewPager mViewPager;

    @BindView(R.id.discovery_tabs)
    TabPagerIndicator mPagerTabs;

    TabPagerAdapter pagerAdapter;

    int currentIndex = 0;

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The restored value is overwritten by the assignment below, so a recreated fragment still
        // opens on tab 0 even though onSaveInstanceState keeps writing page_index.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("page_index", 0);
        }
        // Always start on the first tab.
        currentIndex = 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViewPager();
    }

    private void setupViewPager() {

        // Each label pairs a tab with the id that getItemId returns; the order must match
        // getFragment, which builds the recommend list at index 1 and the following feed at any
        // other index.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), new IndexedLabel[] {
                new IndexedLabel(80000016, getString(R.string.follows)) ,
                new IndexedLabel(80000018, getString(R.string.recommend))
        });

        mViewPager.setAdapter(pagerAdapter);

        mPagerTabs.setViewPager(mViewPager);
        mPagerTabs.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPagerTabs.setOnPageChangeListener(this);
        mPagerTabs.setOnTabClickListener(DiscoveryTabListener.create(this));

        // currentIndex is always 0 here, because onCreate resets it.
        mPagerTabs.setCurrentItem(currentIndex);
    }

    // Logs the tab click and reloads the page when the current tab is tapped again.
    static void onTabSelected(DiscoveryFragment fragment, int i) {
        // Index 0 logs 100010 and any other index logs 100011, giving one event per tab with two
        // tabs.
        if (i == 0) {
            EventLogger.logEvent("100010", new Object[0]);
        } else {
            EventLogger.logEvent("100011", new Object[0]);
        }
        // Tapping the tab already shown calls prepareData on its page, for example tapping Follows
        // while on index 0; tapping the other tab only logs and leaves the switch to the pager.
        if (i == fragment.currentIndex) {
            fragment.pagerAdapter.getFragment(fragment.currentIndex).prepareData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void prepareData() {
        // getFragment builds a page on first access, so this call can create the page before the
        // pager asks for it.
        if (pagerAdapter != null && pagerAdapter.getFragment(currentIndex) != null) {
            pagerAdapter.getFragment(currentIndex).prepareData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the array directly, so no page is created here; pagerAdapter is not null-checked,
        // so this needs setupViewPager to have run first.
        if (pagerAdapter.getFragments()[currentIndex] != null && pagerAdapter.getFragments()[currentIndex].isAdded()) {
            pagerAdapter.getFragments()[currentIndex].setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("page_index", currentIndex);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentIndex in step with the pager is what lets onTabSelected tell a repeat tap
        // from a switch.
        if (position != currentIndex) {
            currentIndex = position;
        }
        // Logs 113013 only when page 1 is selected by a user whose role_id is not 1;
        // UserManager.getUser() must return a user here.
        if (UserManager.getUser().role_id != 1 && position == 1) {
            EventLogger.logEvent("113013", new Object[0]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Caches one page per label in fragments, whose length also sets getCount. getItem delegates
     * to getFragment, so the pager and the outer fragment work on the same instances.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private final IndexedLabel [] labels;
        private final BaseFragment [] fragments;

        public TabPagerAdapter(FragmentManager fm, @NonNull IndexedLabel [] labels) {
            super(fm);
            this.labels = labels;
            this.fragments = new BaseFragment[labels.length];
        }

        public BaseFragment getFragment(int i) {
            // A slot is filled only once: index 1 becomes the recommend list for 80000018 and
            // every other index a following feed, so a third label would produce a second
            // following feed.
            if (fragments[i] == null) {

                BaseFragment tmp;
                if (i == 1) {
                    tmp = FeedUserListFragment.newInstance(
                            80000018, getString(R.string.recommend), "", true);
                } else {
                    tmp = FollowingFeedFragment.newInstance();
                }
                fragments[i] = tmp;
            }
            return fragments[i];
        }

        @Override
        public Fragment getItem(int i) {
            return getFragment(i);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public long getItemId(int position) {
            // The label's id, 80000016 or 80000018, becomes the item id, which
            // FragmentPagerAdapter uses in place of the position to tag its pages.
            return labels[position].index;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null label gives an empty title instead of throwing.
            return labels[position] == null ?
                    "" : labels[position].label;
        }

        public BaseFragment[] getFragments() {
            return fragments;
        }
    }

}

package com.syronix.india.ui.main;

import android.support.v4.app.FragmentPagerAdapter;
import com.syronix.india.analytics.EventLogger;
import com.syronix.india.ui.base.BaseFragment;
import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;

/**
 * Logs each tab tap of the fragment given to create and reloads the current tab when it is tapped
 * again, as MainFragment's own tab listener does.
 */
final class MainTabListener implements TabPagerIndicator.OnTabClickListener {
  private final MainFragment fragment;

  private MainTabListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  public static TabPagerIndicator.OnTabClickListener create(MainFragment fragment) {
    return new MainTabListener(fragment);
  }

  @Override public void onTabClick(int index) {
    EventLogger.logEvent(index == 0 ? "100003" : "100004");
    if (index == fragment.pageIndex) {
      // The adapter's getItem returns its cached tab fragment.
      FragmentPagerAdapter adapter = fragment.pagerAdapter;
      ((BaseFragment) adapter.getItem(fragment.pageIndex)).prepareData();
    }
  }
}

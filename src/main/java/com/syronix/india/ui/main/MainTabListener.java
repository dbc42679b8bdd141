package com.syronix.india.ui.main;

import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;

/**
 * Sends the selected tab index to MainFragment.onPageSelected for the fragment given to create.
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
    MainFragment.onPageSelected(fragment, index);
  }
}

package com.syronix.india.ui.main;

import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;

/**
 * Holds no fragment, so one shared instance is enough. MyFragment.onPageSelected is static and
 * gets only the index.
 */
final class MyFragmentTabListener implements TabPagerIndicator.OnTabClickListener {
  private static final MyFragmentTabListener INSTANCE = new MyFragmentTabListener();

  private MyFragmentTabListener() {
  }

  @Override public void onTabClick(int index) {
    MyFragment.onPageSelected(index);
  }

  public static TabPagerIndicator.OnTabClickListener getInstance() {
    return INSTANCE;
  }
}

package com.syronix.india.ui.main;

import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;

/**
 * Holds no fragment, so one shared instance is enough. MyFragment's tab clicks need no extra
 * handling.
 */
final class MyFragmentTabListener implements TabPagerIndicator.OnTabClickListener {
  private static final MyFragmentTabListener INSTANCE = new MyFragmentTabListener();

  private MyFragmentTabListener() {
  }

  @Override public void onTabClick(int index) {
  }

  public static TabPagerIndicator.OnTabClickListener getInstance() {
    return INSTANCE;
  }
}

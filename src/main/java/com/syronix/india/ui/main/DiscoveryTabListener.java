/*
 * Forwards each tab click on a TabPagerIndicator to DiscoveryFragment's static onTabSelected,
 * together with the fragment given to create, so one listener instance serves one fragment.
 */
package com.syronix.india.ui.main;

import com.syronix.india.ui.widgets.tabindicator.TabPagerIndicator;

final class DiscoveryTabListener implements TabPagerIndicator.OnTabClickListener {
  private final DiscoveryFragment fragment;

  private DiscoveryTabListener(DiscoveryFragment fragment) {
    this.fragment = fragment;
  }

  public static TabPagerIndicator.OnTabClickListener create(DiscoveryFragment fragment) {
    return new DiscoveryTabListener(fragment);
  }

  @Override public void onTabClick(int index) {
    DiscoveryFragment.onTabSelected(fragment, index);
  }
}

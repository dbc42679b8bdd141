/*
 * Click listener bound to one FeedFragment; create() is the only outside way to build one, and
 * every click hands the clicked view to the fragment's onSettingsClick.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class FeedFragmentSettingsClickListener implements View.OnClickListener {
  private final FeedFragment fragment;

  private FeedFragmentSettingsClickListener(FeedFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(FeedFragment fragment) {
    return new FeedFragmentSettingsClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onSettingsClick(view);
  }
}

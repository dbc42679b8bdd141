/*
 * Click listener that holds one FeedFragment and forwards each clicked view to its handleClick
 * method; create() is the only outside way to build one.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

final class FeedFragmentClickListener implements View.OnClickListener {
  private final FeedFragment fragment;

  private FeedFragmentClickListener(FeedFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(FeedFragment fragment) {
    return new FeedFragmentClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.handleClick(view);
  }
}

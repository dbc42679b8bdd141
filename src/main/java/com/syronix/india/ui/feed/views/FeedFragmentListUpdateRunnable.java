/*
 * Runnable that captures a FeedFragment and a raw List when built and, when run, passes that same
 * list to the fragment's updateList, so posting it defers the update.
 */
package com.syronix.india.ui.feed.views;

import java.util.List;

final class FeedFragmentListUpdateRunnable implements Runnable {
  private final FeedFragment fragment;

  private final List list;

  private FeedFragmentListUpdateRunnable(FeedFragment fragment, List list) {
    this.fragment = fragment;
    this.list = list;
  }

  public static Runnable create(FeedFragment fragment, List list) {
    return new FeedFragmentListUpdateRunnable(fragment, list);
  }

  @Override public void run() {
    fragment.updateList(list);
  }
}

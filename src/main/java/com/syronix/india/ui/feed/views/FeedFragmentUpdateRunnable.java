/*
 * Runnable that holds a FeedFragment and calls its update method when run, so the update can be
 * posted for later.
 */
package com.syronix.india.ui.feed.views;

final class FeedFragmentUpdateRunnable implements Runnable {
  private final FeedFragment fragment;

  private FeedFragmentUpdateRunnable(FeedFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(FeedFragment fragment) {
    return new FeedFragmentUpdateRunnable(fragment);
  }

  @Override public void run() {
    fragment.update();
  }
}

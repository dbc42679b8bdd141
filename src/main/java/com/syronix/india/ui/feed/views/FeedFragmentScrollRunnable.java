/*
 * Runnable that holds a FeedFragment and calls its scroll method when run, so the scroll can be
 * posted to run later.
 */
package com.syronix.india.ui.feed.views;

final class FeedFragmentScrollRunnable implements Runnable {
  private final FeedFragment fragment;

  private FeedFragmentScrollRunnable(FeedFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(FeedFragment fragment) {
    return new FeedFragmentScrollRunnable(fragment);
  }

  @Override public void run() {
    fragment.scroll();
  }
}

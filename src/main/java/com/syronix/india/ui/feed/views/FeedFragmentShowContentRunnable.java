/*
 * Runnable that holds a FeedFragment and calls its showContent method when run, so showing content
 * can be posted for later.
 */
package com.syronix.india.ui.feed.views;

final class FeedFragmentShowContentRunnable implements Runnable {
  private final FeedFragment fragment;

  private FeedFragmentShowContentRunnable(FeedFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(FeedFragment fragment) {
    return new FeedFragmentShowContentRunnable(fragment);
  }

  @Override public void run() {
    fragment.showContent();
  }
}

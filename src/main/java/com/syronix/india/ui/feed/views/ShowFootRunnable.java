/*
 * Runnable posted by FeedUserListFragment when its list is too short to page further; running it
 * calls showFoot on the fragment's package-visible adapter field.
 */
package com.syronix.india.ui.feed.views;

final class ShowFootRunnable implements Runnable {
  private final FeedUserListFragment fragment;

  private ShowFootRunnable(FeedUserListFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(FeedUserListFragment fragment) {
    return new ShowFootRunnable(fragment);
  }

  @Override public void run() {
    fragment.adapter.showFoot();
  }
}

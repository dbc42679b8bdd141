/*
 * Runnable that holds a MomentDetailsActivity and calls its refreshDetails method when run, so the
 * refresh can be posted for later.
 */
package com.syronix.india.ui.feed.views;

final class MomentDetailsRefreshRunnable implements Runnable {
  private final MomentDetailsActivity activity;

  private MomentDetailsRefreshRunnable(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MomentDetailsActivity activity) {
    return new MomentDetailsRefreshRunnable(activity);
  }

  @Override public void run() {
    activity.refreshDetails();
  }
}

/*
 * Runnable that holds a MomentDetailsActivity and calls its updateDetails method when run, so the
 * update can be posted for later.
 */
package com.syronix.india.ui.feed.views;

final class MomentDetailsRunnable implements Runnable {
  private final MomentDetailsActivity activity;

  private MomentDetailsRunnable(MomentDetailsActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MomentDetailsActivity activity) {
    return new MomentDetailsRunnable(activity);
  }

  @Override public void run() {
    activity.updateDetails();
  }
}

package com.syronix.india.ui.feed.views;

import java.util.List;

/**
 * Captures the list reference when created. renderThumbUserList receives that same list when run,
 * including any later changes to it.
 */
final class MomentDetailsListRunnable implements Runnable {
  private final MomentDetailsActivity activity;
  private final List list;

  private MomentDetailsListRunnable(MomentDetailsActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  @Override public void run() {
    MomentDetailsActivity.renderThumbUserList(activity, list);
  }

  public static Runnable create(MomentDetailsActivity activity, List list) {
    return new MomentDetailsListRunnable(activity, list);
  }
}

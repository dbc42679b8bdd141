package com.syronix.india.ui.feed.views;

import java.util.List;

/**
 * Captures the list reference when created. When run, appends that same list, including any later
 * changes to it, to the comments of MomentDetailsActivity and ends the load-more.
 */
final class MomentDetailsListRunnable implements Runnable {
  private final MomentDetailsActivity activity;
  private final List list;

  private MomentDetailsListRunnable(MomentDetailsActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  @Override public void run() {
    activity.commentAdapter.addData(list);
    activity.commentAdapter.loadMoreComplete();
  }

  public static Runnable create(MomentDetailsActivity activity, List list) {
    return new MomentDetailsListRunnable(activity, list);
  }
}

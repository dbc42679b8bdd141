/*
 * Runnable that appends a captured page of items to MyInviteActivity's adapter and then ends the
 * adapter's load-more state. The list is kept as given and passed on unchanged.
 */
package com.syronix.india.ui.usercenter.views;

import java.util.List;

final class MyInviteListTask implements Runnable {
  private final MyInviteActivity activity;

  private final List items;

  private MyInviteListTask(MyInviteActivity activity, List items) {
    this.activity = activity;
    this.items = items;
  }

  public static Runnable create(MyInviteActivity activity, List items) {
    return new MyInviteListTask(activity,items);
  }

  @Override
  public void run() {
    activity.adapter.addData(items);
    activity.adapter.loadMoreComplete();
  }
}

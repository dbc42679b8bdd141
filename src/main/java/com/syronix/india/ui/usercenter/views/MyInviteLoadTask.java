/*
 * Runnable that asks MyInviteActivity to load its invites with true as the argument, in contrast
 * to the false that the load-more listener passes.
 */
package com.syronix.india.ui.usercenter.views;

final class MyInviteLoadTask implements Runnable {
  private final MyInviteActivity activity;

  private MyInviteLoadTask(MyInviteActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MyInviteActivity activity) {
    return new MyInviteLoadTask(activity);
  }

  @Override
  public void run() {
    activity.loadInvites(true);
  }
}

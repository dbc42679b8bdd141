/*
 * Runnable that reloads MyInviteActivity's invites with true. This is the same call
 * MyInviteLoadTask makes, unlike the false a load-more request passes.
 */
package com.syronix.india.ui.usercenter.views;

final class MyInviteRefreshTask implements Runnable {
  private final MyInviteActivity activity;

  private MyInviteRefreshTask(MyInviteActivity activity) {
    this.activity = activity;
  }

  public static Runnable create(MyInviteActivity activity) {
    return new MyInviteRefreshTask(activity);
  }

  @Override
  public void run() {
    activity.loadInvites(true);
  }
}

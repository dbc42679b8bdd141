package com.syronix.india.ui.usercenter.views;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

final class MyInviteLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
  private final MyInviteActivity activity;

  private MyInviteLoadMoreListener(MyInviteActivity activity) {
    this.activity = activity;
  }

  public static BaseQuickAdapter.RequestLoadMoreListener create(MyInviteActivity activity) {
    return new MyInviteLoadMoreListener(activity);
  }

  @Override
  public void onLoadMoreRequested() {
    // The adapter calls this when the list needs its next page. The request is forwarded to
    // MyInviteActivity.loadInvites as a load-more.
    activity.loadInvites(false);
  }
}

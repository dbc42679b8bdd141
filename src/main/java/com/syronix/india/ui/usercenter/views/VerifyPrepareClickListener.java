package com.syronix.india.ui.usercenter.views;

import android.view.View;

import com.syronix.india.model.entity.UserInfo;

/**
 * info is captured at creation, so every click forwards that same UserInfo, not a later one, along
 * with the view.
 */
final class VerifyPrepareClickListener implements View.OnClickListener {
  private final VerifyPrepareFragment fragment;

  private final UserInfo info;

  private VerifyPrepareClickListener(VerifyPrepareFragment fragment, UserInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view) {
     VerifyPrepareFragment.access$6200(fragment,info,view);
  }


  public static View.OnClickListener create(VerifyPrepareFragment fragment, UserInfo info) {
    return new VerifyPrepareClickListener(fragment, info);
  }
}

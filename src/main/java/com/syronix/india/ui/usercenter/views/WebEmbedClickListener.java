package com.syronix.india.ui.usercenter.views;

import android.view.View;

/**
 * Sends clicks on whichever view it is attached to into WebEmbedActivity.onBackPressed, as its
 * back button does.
 */
final class WebEmbedClickListener implements View.OnClickListener {
  private final WebEmbedActivity activity;

  private WebEmbedClickListener(WebEmbedActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(WebEmbedActivity activity) {
    return new WebEmbedClickListener(activity);
  }

  @Override
  public void onClick(View arg0) {
    activity.onBackPressed();
  }
}

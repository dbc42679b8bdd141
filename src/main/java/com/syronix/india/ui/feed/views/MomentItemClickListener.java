/*
 * Click listener for one feed row: it captures a FeedFragment, the row's MomentInfo and its
 * position when built, and each click passes all three with the clicked view to onMomentItemClick.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

import com.syronix.india.model.entity.MomentInfo;

final class MomentItemClickListener implements View.OnClickListener {
  private final FeedFragment fragment;

  private final MomentInfo info;

  /**
   * Fixed when the listener is built, so a row moved later still reports its old position.
   */
  private final int position;

  private MomentItemClickListener(FeedFragment fragment, MomentInfo info, int position) {
    this.fragment = fragment;
    this.info = info;
    this.position = position;
  }

  public static View.OnClickListener create(FeedFragment fragment, MomentInfo info, int position) {
    return new MomentItemClickListener(fragment, info, position);
  }

  @Override public void onClick(View view) {
    fragment.onMomentItemClick(info, position, view);
  }
}

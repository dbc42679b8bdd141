/*
 * Click listener tied to one moment: it captures a FeedFragment and the MomentInfo for a row when
 * built, and each click calls onToggleLike with that moment and the clicked view.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

import com.syronix.india.model.entity.MomentInfo;

final class MomentClickListener implements View.OnClickListener {
  private final FeedFragment fragment;

  private final MomentInfo info;

  private MomentClickListener(FeedFragment fragment, MomentInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  public static View.OnClickListener create(FeedFragment fragment, MomentInfo info) {
    return new MomentClickListener(fragment, info);
  }

  @Override public void onClick(View view) {
    fragment.onToggleLike(info, view);
  }
}

/*
 * Dialog button listener that captures a FeedFragment$2 instance, a MomentInfo and its list
 * position when built; each button press hands those three values, plus the dialog and the pressed
 * button index, to onMomentDialogClick.
 */
package com.syronix.india.ui.feed.views;

import android.content.DialogInterface;

import com.syronix.india.model.entity.MomentInfo;

final class MomentDialogClickListener implements DialogInterface.OnClickListener {
  private final FeedFragment$2 fragment;

  private final MomentInfo info;

  /**
   * Fixed when the listener is built; if the list shifts before the dialog is answered, this value
   * is not updated.
   */
  private final int position;

  private MomentDialogClickListener(FeedFragment$2 fragment, MomentInfo info, int position) {
    this.fragment = fragment;
    this.info = info;
    this.position = position;
  }

  public static DialogInterface.OnClickListener create(FeedFragment$2 fragment, MomentInfo info,
      int position) {
    return new MomentDialogClickListener(fragment, info, position);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.onMomentDialogClick(info, position, dialog, which);
  }
}

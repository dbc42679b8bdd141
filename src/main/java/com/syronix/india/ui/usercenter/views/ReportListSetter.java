/*
 * An Rx action that replaces ReportActivity.imagePaths with each emitted List. When several lists
 * are emitted, the last one wins, and the list is stored as given.
 */
package com.syronix.india.ui.usercenter.views;

import java.util.List;

final class ReportListSetter implements rx.functions.Action1 {
  private final ReportActivity activity;

  private ReportListSetter(ReportActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object list) {
     activity.imagePaths = (List)list;
  }


  public static rx.functions.Action1 create(ReportActivity activity) {
    return new ReportListSetter(activity);
  }
}

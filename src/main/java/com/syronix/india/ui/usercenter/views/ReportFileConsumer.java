/*
 * An Rx action that casts each emitted item to File and passes it, together with the activity, to
 * ReportActivity.access$8600. An item that is not a File fails with ClassCastException.
 */
package com.syronix.india.ui.usercenter.views;

import java.io.File;

final class ReportFileConsumer implements rx.functions.Action1 {
  private final ReportActivity activity;

  private ReportFileConsumer(ReportActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object file) {
     ReportActivity.access$8600(activity,(File)file);
  }


  public static rx.functions.Action1 create(ReportActivity activity) {
    return new ReportFileConsumer(activity);
  }
}

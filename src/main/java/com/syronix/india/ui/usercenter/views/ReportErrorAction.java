package com.syronix.india.ui.usercenter.views;

import rx.functions.Action1;

final class ReportErrorAction implements Action1 {
  private final ReportActivity activity;

  private ReportErrorAction(ReportActivity activity) {
    this.activity = activity;
  }

  public static Action1 create(ReportActivity activity) {
    return new ReportErrorAction(activity);
  }

  @Override
  public void call(Object argument) {
    // The argument is cast to Throwable before reaching the error handler. Other types throw
    // ClassCastException.
    ReportActivity.handleReportError(activity, (Throwable) argument);
  }
}

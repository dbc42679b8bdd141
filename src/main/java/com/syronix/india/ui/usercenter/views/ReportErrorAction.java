/*
 * RxJava callback for ReportActivity that ignores its argument, hides the loading view and shows a
 * long upload-failure toast. It then clears the upload index and the collected images, so nothing
 * from the failed attempt is carried into the next one.
 */
package com.syronix.india.ui.usercenter.views;

import android.widget.Toast;
import com.live.hola.chat.R;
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
    // As ReportActivity does when photo compression fails: the upload counters start over.
    activity.showLoading(false, "");
    activity.showToastWithDuration(activity.getString(R.string.upload_photo_failed), Toast.LENGTH_LONG);
    activity.uploadIndex = 0;
    activity.uploadedImages.clear();
  }
}

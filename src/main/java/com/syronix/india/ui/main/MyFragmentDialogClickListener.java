package com.syronix.india.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.syronix.india.analytics.EventLogger;
import com.syronix.india.pay.RechargeActivity;

/**
 * The recharge button of MyFragment's limited-time offer dialog: closes the dialog and opens
 * recharge. There is one instance per fragment and dialog pair.
 */
final class MyFragmentDialogClickListener implements View.OnClickListener {
  private final MyFragment fragment;

  private final Dialog dialog;

  private MyFragmentDialogClickListener(MyFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    EventLogger.logEvent("112020", new Object[0]);
    dialog.dismiss();
    fragment.startActivity(new Intent(fragment.getActivity(), RechargeActivity.class));
  }

  public static View.OnClickListener create(MyFragment fragment, Dialog dialog) {
    return new MyFragmentDialogClickListener(fragment, dialog);
  }
}

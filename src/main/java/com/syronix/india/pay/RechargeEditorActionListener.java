/*
 * Wraps a RechargeActivity in an editor-action listener, built only through create, that clicks
 * the activity's submit button when action ID 0 arrives with a key-up event.
 */
package com.syronix.india.pay;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Submits RechargeActivity's code when the enter key is released. Every action is consumed.
 */
final class RechargeEditorActionListener implements TextView.OnEditorActionListener {
  private final RechargeActivity activity;

  private RechargeEditorActionListener(RechargeActivity activity) {
    this.activity = activity;
  }

  public static TextView.OnEditorActionListener create(RechargeActivity activity) {
    return new RechargeEditorActionListener(activity);
  }

  @Override
  public boolean onEditorAction(TextView action, int actionId, KeyEvent event) {
    // Testing actionId first means event, which Android passes as null for soft-keyboard actions,
    // is only read for action ID 0; the key-up check stops one enter press from submitting twice.
    if (actionId == 0 && event.getAction() == KeyEvent.ACTION_UP) {
      activity.mSubmit.callOnClick();
    }
    return true;
  }
}

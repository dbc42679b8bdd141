package com.syronix.india.pay;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Routes editor actions from a RechargeActivity field to its static handler. The return value
 * tells Android whether the action was consumed.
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
    return RechargeActivity.handleEditorAction(activity, action, actionId, event);
  }
}

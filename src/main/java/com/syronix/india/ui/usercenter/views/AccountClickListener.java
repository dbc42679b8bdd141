/*
 * Forwards each click, with its view, to AccountActivity.onClick. The listener holds the activity
 * for as long as it stays registered, and create is the only way to build one.
 */
package com.syronix.india.ui.usercenter.views;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
  private final AccountActivity activity;

  private AccountClickListener(AccountActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
     activity.onClick(view);
  }


  public static View.OnClickListener create(AccountActivity activity) {
    return new AccountClickListener(activity);
  }
}

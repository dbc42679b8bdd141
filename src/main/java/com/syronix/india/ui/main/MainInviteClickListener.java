package com.syronix.india.ui.main;

import android.view.View;

/**
 * The publish menu's photo entry: MainFragment.requestPublish(1, false) for the bound fragment.
 */
final class MainInviteClickListener implements View.OnClickListener {
  private final MainFragment fragment;

  private MainInviteClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(MainFragment fragment) {
    return new MainInviteClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.requestPublish(1, false);
  }
}

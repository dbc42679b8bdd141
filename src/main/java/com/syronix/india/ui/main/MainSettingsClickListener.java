package com.syronix.india.ui.main;

import android.view.View;

/**
 * The publish menu's videos entry: MainFragment.requestPublish(1, true) for the bound fragment.
 */
final class MainSettingsClickListener implements View.OnClickListener {
  private final MainFragment fragment;

  private MainSettingsClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(MainFragment fragment) {
    return new MainSettingsClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.requestPublish(1, true);
  }
}

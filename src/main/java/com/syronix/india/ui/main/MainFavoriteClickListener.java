package com.syronix.india.ui.main;

import android.view.View;

/**
 * The publish menu's reward photo entry: MainFragment.requestPublish(2, false) for the bound
 * fragment.
 */
final class MainFavoriteClickListener implements View.OnClickListener {
  private final MainFragment fragment;

  private MainFavoriteClickListener(MainFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(MainFragment fragment) {
    return new MainFavoriteClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.requestPublish(2, false);
  }
}

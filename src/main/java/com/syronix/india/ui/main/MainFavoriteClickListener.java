package com.syronix.india.ui.main;

import android.view.View;

/**
 * Passes favorite clicks and the clicked view to MainFragment.onFavoriteClick for the bound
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
    MainFragment.onFavoriteClick(fragment, view);
  }
}

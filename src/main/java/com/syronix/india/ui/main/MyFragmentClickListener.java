package com.syronix.india.ui.main;

import android.view.View;

/**
 * Passes each click and its view to MyFragment.onClick for the fragment given to create.
 */
final class MyFragmentClickListener implements View.OnClickListener {
  private final MyFragment fragment;

  private MyFragmentClickListener(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    MyFragment.onClick(fragment, view);
  }

  public static View.OnClickListener create(MyFragment fragment) {
    return new MyFragmentClickListener(fragment);
  }
}

package com.syronix.india.ui.main;

import android.widget.CompoundButton;

/**
 * Sends the button and its new checked state to the presenter of the fragment given to create.
 */
final class MyFragmentCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final MyFragment fragment;

  private MyFragmentCheckedListener(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    fragment.presenter.onCheckedChanged(compoundButton, isChecked);
  }

  public static CompoundButton.OnCheckedChangeListener create(MyFragment fragment) {
    return new MyFragmentCheckedListener(fragment);
  }
}

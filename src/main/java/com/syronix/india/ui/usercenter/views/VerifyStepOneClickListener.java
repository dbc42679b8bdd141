package com.syronix.india.ui.usercenter.views;

import android.view.View;

/**
 * Forwards each click with its view to VerifyStepOneFragment. It holds the fragment while it stays
 * registered.
 */
final class VerifyStepOneClickListener implements View.OnClickListener {
  private final VerifyStepOneFragment fragment;

  private VerifyStepOneClickListener(VerifyStepOneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
     VerifyStepOneFragment.access$7100(fragment,view);
  }


  public static View.OnClickListener create(VerifyStepOneFragment fragment) {
    return new VerifyStepOneClickListener(fragment);
  }
}

package com.syronix.india.ui.usercenter.views;

import android.view.View;

/**
 * Click listener that forwards each click, with the clicked view and its fragment, to
 * VerifyStepOneFragment.openLogin.
 */
final class VerifyStepOneClickListener2 implements View.OnClickListener {
  private final VerifyStepOneFragment fragment;

  private VerifyStepOneClickListener2(VerifyStepOneFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(VerifyStepOneFragment fragment) {
    return new VerifyStepOneClickListener2(fragment);
  }

  @Override
  public void onClick(View argument) {
    VerifyStepOneFragment.openLogin(fragment, argument);
  }
}

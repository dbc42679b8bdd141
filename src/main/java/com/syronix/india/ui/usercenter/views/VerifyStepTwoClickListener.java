package com.syronix.india.ui.usercenter.views;

import android.view.View;

/**
 * Click listener that passes each click and its fragment to VerifyStepTwoFragment.onFooterClick.
 */
final class VerifyStepTwoClickListener implements View.OnClickListener {
  private final VerifyStepTwoFragment fragment;

  private VerifyStepTwoClickListener(VerifyStepTwoFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(VerifyStepTwoFragment fragment) {
    return new VerifyStepTwoClickListener(fragment);
  }

  @Override
  public void onClick(View argument) {
    VerifyStepTwoFragment.onFooterClick(fragment, argument);
  }
}

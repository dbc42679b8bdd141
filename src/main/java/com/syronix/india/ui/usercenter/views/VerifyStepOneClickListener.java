package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import com.syronix.india.authentication.view.LoginActivity;
import android.view.View;

/**
 * Opens login for each click, as VerifyStepOneFragment's phone row does. It holds the fragment while it stays
 * registered.
 */
final class VerifyStepOneClickListener implements View.OnClickListener {
  private final VerifyStepOneFragment fragment;

  private VerifyStepOneClickListener(VerifyStepOneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
     fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
  }


  public static View.OnClickListener create(VerifyStepOneFragment fragment) {
    return new VerifyStepOneClickListener(fragment);
  }
}

/*
 * Starts LoginActivity from a VerifyStepOneFragment and builds the intent from the fragment's host
 * activity. The fragment must be attached when the click arrives, because getActivity returns null
 * once it is detached and the intent then has no context.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import com.syronix.india.authentication.view.LoginActivity;
import android.view.View;

/**
 * Click listener that opens login from its fragment, as VerifyStepOneFragment's phone row does.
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
     fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
  }
}

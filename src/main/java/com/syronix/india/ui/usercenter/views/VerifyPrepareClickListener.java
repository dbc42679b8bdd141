package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import android.text.TextUtils;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.event.StepCompleteEvent;
import com.caishi.astraealib.util.EventBus;
import android.view.View;

import com.syronix.india.model.entity.UserInfo;

/**
 * info is captured at creation, so every click checks that same UserInfo, not a later one: as
 * VerifyPrepareFragment's verify button does, without a bound mobile login comes first, otherwise
 * the verification moves to its first step.
 */
final class VerifyPrepareClickListener implements View.OnClickListener {
  private final VerifyPrepareFragment fragment;

  private final UserInfo info;

  private VerifyPrepareClickListener(VerifyPrepareFragment fragment, UserInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onClick(View view) {
     if (TextUtils.isEmpty(info.mobile)) {
       // Request code 123 is matched in VerifyPrepareFragment.onActivityResult.
       fragment.startActivityForResult(new Intent(fragment.getActivity(), LoginActivity.class), 123);
     } else {
       // Step 1 moves VerifyActivity to the first real step.
       EventBus.get().post(new StepCompleteEvent(1));
     }
  }


  public static View.OnClickListener create(VerifyPrepareFragment fragment, UserInfo info) {
    return new VerifyPrepareClickListener(fragment, info);
  }
}

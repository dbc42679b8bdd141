package com.syronix.india.ui.usercenter.views;

import com.caishi.astraealib.util.AppPrefs;
import com.caishi.astraealib.util.Md5Util;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;
import android.content.DialogInterface;
import android.widget.EditText;

final class DebugInputClickListener implements DialogInterface.OnClickListener {
  private final DebugActivity.SettingsFragment handler;

  private final EditText input;

  private DebugInputClickListener(DebugActivity.SettingsFragment handler, EditText input) {
    this.handler = handler;
    this.input = input;
  }

  public static DialogInterface.OnClickListener create(DebugActivity.SettingsFragment handler, EditText input) {
    return new DebugInputClickListener(handler, input);
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    // The settings fragment and EditText are captured at creation. As the settings fragment's
    // password dialog does, the typed text is compared only by its MD5 digest: a match turns the
    // super-user switch on, a mismatch shows a toast and leaves the switch off.
    if ("DEBUG_KEY_MD5_PLACEHOLDER".equals(Md5Util.md5(input.getEditableText().toString()))) {
      handler.needPassword = false;
      AppPrefs.setSuperUser(handler.getActivity(), true);
      handler.superUserPref.setChecked(true);
    } else {
      ToastUtil.show(handler.getActivity(), handler.getString(R.string.mycw), 0);
    }
  }
}

package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import android.widget.Toast;
import com.caishi.astraealib.util.AppPrefs;
import com.caishi.astraealib.util.Md5Util;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;
import android.content.DialogInterface;
import android.widget.EditText;

final class VersionInputClickListener implements DialogInterface.OnClickListener {
  private final VersionActivity activity;

  /**
   * The EditText is captured at creation; its key is checked as VersionActivity's confirm button
   * does.
   */
  private final EditText text;

  private VersionInputClickListener(VersionActivity activity, EditText text) {
    this.activity = activity;
    this.text = text;
  }

  public static DialogInterface.OnClickListener create(VersionActivity activity, EditText text) {
    return new VersionInputClickListener(activity,text);
  }

  @Override
  public void onClick(DialogInterface arg0, int arg1) {
    // The entered key is hashed with Md5Util and compared with a fixed digest. On a match the
    // unlock is saved and the debug screen opens.
    if ("a5d67bb7483e86f483371bae2a1057a3".equals(Md5Util.hash(text.getEditableText().toString()))) {
      activity.debugUnlocked = true;
      AppPrefs.setDebugUnlocked(activity, true);
      activity.startActivity(new Intent(activity, DebugActivity.class));
    } else {
      ToastUtil.show(activity, activity.getString(R.string.mycw), Toast.LENGTH_SHORT);
    }
    // debugDialog is cleared on every exit (confirm, cancel, dismiss) so five more taps can open
    // it again.
    activity.debugDialog = null;
  }
}

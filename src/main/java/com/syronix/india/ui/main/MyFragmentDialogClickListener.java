package com.syronix.india.ui.main;

import android.app.Dialog;
import android.view.View;

/**
 * Keeps a fragment and a dialog together, so that MyFragment.onDialogClick receives both along
 * with the clicked view. There is one instance per pair.
 */
final class MyFragmentDialogClickListener implements View.OnClickListener {
  private final MyFragment fragment;

  private final Dialog dialog;

  private MyFragmentDialogClickListener(MyFragment fragment, Dialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    MyFragment.onDialogClick(fragment, dialog, v);
  }

  public static View.OnClickListener create(MyFragment fragment, Dialog dialog) {
    return new MyFragmentDialogClickListener(fragment, dialog);
  }
}

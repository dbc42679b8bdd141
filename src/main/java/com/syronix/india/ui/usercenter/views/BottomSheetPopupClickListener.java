/*
 * Cancel-row handler for BottomSheetPopup that closes the popup's current dialog through its
 * package-visible dialog field. show assigns that field before it attaches this listener.
 */
package com.syronix.india.ui.usercenter.views;

import android.view.View;

final class BottomSheetPopupClickListener implements View.OnClickListener {
  private final BottomSheetPopup popup;

  private BottomSheetPopupClickListener(BottomSheetPopup popup) {
    this.popup = popup;
  }

  public static View.OnClickListener create(BottomSheetPopup popup) {
    return new BottomSheetPopupClickListener(popup);
  }

  @Override
  public void onClick(View arg0) {
    popup.dialog.dismiss();
  }
}

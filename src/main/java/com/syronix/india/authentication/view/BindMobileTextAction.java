package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Passes each text value to onTextChanged. The value must be a CharSequence.
 */
final class BindMobileTextAction implements b_2 {
  private final BindMobileActivity activity;

  private BindMobileTextAction(BindMobileActivity activity) {
    this.activity = activity;
  }

  public static b_2 create(BindMobileActivity activity) {
    return new BindMobileTextAction(activity);
  }

  @Override
  public void call(Object object) {
    BindMobileActivity.onTextChanged(activity, (CharSequence) object);
  }
}

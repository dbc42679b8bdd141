package com.syronix.india.ui.publish.view;

/**
 * Calls a static method with no activity, so one shared instance is enough.
 */
final class PublishTextAction implements rx.functions.Action1 {
  private static final PublishTextAction INSTANCE = new PublishTextAction();

  private PublishTextAction() {
  }

  @Override
  public void call(Object p1) {
    // Throws ClassCastException if the value is not a CharSequence.
    PublishActivity.access$7600((CharSequence) p1);
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }
}

package com.syronix.india.ui.publish.view;

/**
 * Ignores each content text, as PublishActivity does, so one shared instance is enough.
 */
final class PublishTextAction implements rx.functions.Action1 {
  private static final PublishTextAction INSTANCE = new PublishTextAction();

  private PublishTextAction() {
  }

  @Override
  public void call(Object p1) {
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }
}

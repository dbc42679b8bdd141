package com.syronix.india.ui.publish.view;

final class PublishErrorLogAction implements e.c.b_2 {
  private static final PublishErrorLogAction INSTANCE = new PublishErrorLogAction();

  private PublishErrorLogAction() {
  }

  /**
   * Throws ClassCastException if the argument is not a Throwable.
   */
  @Override
  public void call(Object p1) {
    ((Throwable)p1).printStackTrace();
  }

  public static e.c.b_2 getInstance() {
    return INSTANCE;
  }
}

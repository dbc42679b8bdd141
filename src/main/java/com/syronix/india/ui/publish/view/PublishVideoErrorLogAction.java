package com.syronix.india.ui.publish.view;

final class PublishVideoErrorLogAction implements e.c.b_2 {
  private static final PublishVideoErrorLogAction INSTANCE = new PublishVideoErrorLogAction();

  private PublishVideoErrorLogAction() {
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

package com.syronix.india.ui.usercenter.views;

import e.c.b_2;

final class ThrowablePrintAction implements b_2 {
  private static final ThrowablePrintAction instance = new ThrowablePrintAction();

  private ThrowablePrintAction() {
  }

  public static b_2 getInstance() {
    return instance;
  }

  /**
   * Only prints the stack trace. A null or non-Throwable argument throws instead.
   */
  @Override
  public void call(Object argument) {
    ((Throwable) argument).printStackTrace();
  }
}

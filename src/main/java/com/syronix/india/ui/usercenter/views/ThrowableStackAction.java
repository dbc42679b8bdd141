package com.syronix.india.ui.usercenter.views;

import e.c.b_2;

final class ThrowableStackAction implements b_2 {
  private static final ThrowableStackAction instance = new ThrowableStackAction();

  private ThrowableStackAction() {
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

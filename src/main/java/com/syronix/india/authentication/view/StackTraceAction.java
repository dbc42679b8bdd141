package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Shared stateless instance. The argument must be a Throwable, or the cast fails.
 */
final class StackTraceAction implements b_2 {
  private static final StackTraceAction instance = new StackTraceAction();

  private StackTraceAction() {
  }

  public static b_2 getInstance() {
    return instance;
  }

  @Override
  public void call(Object object) {
    ((Throwable) object).printStackTrace();
  }
}

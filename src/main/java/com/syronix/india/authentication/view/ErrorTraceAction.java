package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Shared stateless instance. The argument must be a Throwable, or the cast fails.
 */
final class ErrorTraceAction implements b_2 {
  private static final ErrorTraceAction instance = new ErrorTraceAction();

  private ErrorTraceAction() {
  }

  public static b_2 getInstance() {
    return instance;
  }

  @Override
  public void call(Object object) {
    ((Throwable) object).printStackTrace();
  }
}

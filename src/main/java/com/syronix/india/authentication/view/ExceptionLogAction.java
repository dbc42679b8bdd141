package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Shared stateless instance. The argument must be a Throwable, or the cast throws.
 */
final class ExceptionLogAction implements b_2 {
  private static final ExceptionLogAction instance = new ExceptionLogAction();

  private ExceptionLogAction() {
  }

  public static b_2 getInstance() {
    return instance;
  }

  @Override
  public void call(Object object) {
    ((Throwable) object).printStackTrace();
  }
}

package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Shared stateless instance. The argument must be a Throwable, or the cast fails.
 */
final class ThrowableReporter implements b_2 {
  private static final ThrowableReporter instance = new ThrowableReporter();

  private ThrowableReporter() {
  }

  public static b_2 getInstance() {
    return instance;
  }

  @Override
  public void call(Object object) {
    ((Throwable) object).printStackTrace();
  }
}

package com.syronix.india.authentication.view;

import e.c.b_2;

/**
 * Shared stateless instance. The argument must be a Throwable, or the cast throws.
 */
final class ThrowableLogger implements b_2 {
  private static final ThrowableLogger instance = new ThrowableLogger();

  private ThrowableLogger() {
  }

  public static b_2 getInstance() {
    return instance;
  }

  @Override
  public void call(Object object) {
    ((Throwable) object).printStackTrace();
  }
}

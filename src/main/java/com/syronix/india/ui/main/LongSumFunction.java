package com.syronix.india.ui.main;

/**
 * Adds two Long sizes through addSizes; a null operand throws.
 */
final class LongSumFunction implements e.c.f_2 {
  private static final LongSumFunction INSTANCE = new LongSumFunction();

  private LongSumFunction() {
  }

  @Override public Object a(Object left, Object right) {
    return UserCenterPresenter.addSizes((Long) left, (Long) right);
  }

  public static e.c.f_2 getInstance() {
    return INSTANCE;
  }
}

/*
 * Unboxes and adds two Long byte totals for the reduce step of calculateCacheSize; one stateless
 * instance is shared.
 */
package com.syronix.india.ui.main;

final class LongSumFunction implements rx.functions.Func2 {
  private static final LongSumFunction INSTANCE = new LongSumFunction();

  private LongSumFunction() {
  }

  @Override public Object call(Object left, Object right) {
    return UserCenterPresenter.addSizes((Long) left, (Long) right);
  }

  public static rx.functions.Func2 getInstance() {
    return INSTANCE;
  }
}

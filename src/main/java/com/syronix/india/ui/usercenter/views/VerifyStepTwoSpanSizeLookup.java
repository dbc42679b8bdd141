/*
 * Single shared span lookup that gives every position a span of one, so each item takes exactly
 * one column whatever span count the grid manager has.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.v7.widget.GridLayoutManager;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

final class VerifyStepTwoSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
  private static final VerifyStepTwoSpanSizeLookup instance = new VerifyStepTwoSpanSizeLookup();

  private VerifyStepTwoSpanSizeLookup() {
  }

  public static BaseQuickAdapter.SpanSizeLookup getInstance() {
    return instance;
  }

  @Override
  public int getSpanSize(GridLayoutManager manager, int position) {
    return 1;
  }
}

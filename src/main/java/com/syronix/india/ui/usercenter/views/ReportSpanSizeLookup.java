package com.syronix.india.ui.usercenter.views;

import android.support.v7.widget.GridLayoutManager;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

final class ReportSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
  /**
   * One shared instance holding no state. Every position spans one column, as in ReportActivity.
   */
  private static final ReportSpanSizeLookup instance = new ReportSpanSizeLookup();

  private ReportSpanSizeLookup() {
  }

  public static BaseQuickAdapter.SpanSizeLookup getInstance() {
    return instance;
  }

  @Override
  public int getSpanSize(GridLayoutManager manager, int position) {
    return 1;
  }
}

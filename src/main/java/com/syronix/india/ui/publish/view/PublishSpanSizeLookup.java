/*
 * A BaseQuickAdapter span lookup that ignores both the layout manager and the position, so no item
 * ever widens past a single column.
 */
package com.syronix.india.ui.publish.view;

import android.support.v7.widget.GridLayoutManager;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

final class PublishSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
  private static final PublishSpanSizeLookup INSTANCE = new PublishSpanSizeLookup();

  private PublishSpanSizeLookup() {
  }

  @Override
  public int getSpanSize(GridLayoutManager p1, int p2) {
    // Every item spans 1 of the 4 grid columns, as in PublishActivity.
    return 1;
  }

  /**
   * Stateless, so the one eagerly created instance is reused.
   */
  public static BaseQuickAdapter.SpanSizeLookup getInstance() {
    return INSTANCE;
  }
}

package com.syronix.india.ui.publish.view;

import android.support.v7.widget.GridLayoutManager;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

/**
 * Holds no state and no activity reference, so one static instance is shared.
 */
final class PublishSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
  private static final PublishSpanSizeLookup INSTANCE = new PublishSpanSizeLookup();

  private PublishSpanSizeLookup() {
  }

  @Override
  public int getSpanSize(GridLayoutManager p1, int p2) {
    // PublishActivity.access$7400 decides the span size for each position.
    return PublishActivity.access$7400(p1, p2);
  }

  public static BaseQuickAdapter.SpanSizeLookup getInstance() {
    return INSTANCE;
  }
}

package com.syronix.india.ui.publish.view;

import android.support.v7.widget.GridLayoutManager;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

/**
 * Holds no state and no activity reference, so one static instance is shared.
 */
final class GallerySpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
  private static final GallerySpanSizeLookup INSTANCE = new GallerySpanSizeLookup();

  private GallerySpanSizeLookup() {
  }

  @Override
  public int getSpanSize(GridLayoutManager p1, int p2) {
    // GalleryActivity.access$8000 decides the span size for each position.
    return GalleryActivity.access$8000(p1, p2);
  }

  public static BaseQuickAdapter.SpanSizeLookup getInstance() {
    return INSTANCE;
  }
}

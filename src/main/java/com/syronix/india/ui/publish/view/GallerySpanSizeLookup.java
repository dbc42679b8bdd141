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
    // The camera tile and every photo take one of the 4 columns, as in GalleryActivity.
    return 1;
  }

  public static BaseQuickAdapter.SpanSizeLookup getInstance() {
    return INSTANCE;
  }
}

/*
 * Span lookup for a BaseQuickAdapter grid that ignores the layout manager and position, so no cell
 * spans more than one column.
 */
package com.syronix.india.ui.publish.view;

import android.support.v7.widget.GridLayoutManager;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

final class VideoGallerySpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
  private static final VideoGallerySpanSizeLookup INSTANCE = new VideoGallerySpanSizeLookup();

  private VideoGallerySpanSizeLookup() {
  }

  @Override
  public int getSpanSize(GridLayoutManager p1, int p2) {
    // Every position gets one of the 4 columns, as in VideoGalleryActivity.
    return 1;
  }

  /**
   * One stateless instance, created eagerly, is returned each time.
   */
  public static BaseQuickAdapter.SpanSizeLookup getInstance() {
    return INSTANCE;
  }
}

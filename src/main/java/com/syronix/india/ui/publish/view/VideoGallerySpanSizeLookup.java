package com.syronix.india.ui.publish.view;

import android.support.v7.widget.GridLayoutManager;

import com.caishi.astraealib.adapter.BaseQuickAdapter;

/**
 * Holds no state and no activity reference, so one static instance is shared.
 */
final class VideoGallerySpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
  private static final VideoGallerySpanSizeLookup INSTANCE = new VideoGallerySpanSizeLookup();

  private VideoGallerySpanSizeLookup() {
  }

  @Override
  public int getSpanSize(GridLayoutManager p1, int p2) {
    // VideoGalleryActivity.access$7600 decides the span size for each position.
    return VideoGalleryActivity.access$7600(p1, p2);
  }

  public static BaseQuickAdapter.SpanSizeLookup getInstance() {
    return INSTANCE;
  }
}

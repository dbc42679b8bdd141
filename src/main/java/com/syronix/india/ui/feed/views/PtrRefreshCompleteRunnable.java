package com.syronix.india.ui.feed.views;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Calls autoRefresh() on the given layout when run. It holds only the layout, not a fragment.
 */
final class PtrRefreshCompleteRunnable implements Runnable {
  private final PtrFrameLayout layout;

  private PtrRefreshCompleteRunnable(PtrFrameLayout layout) {
    this.layout = layout;
  }

  public static Runnable create(PtrFrameLayout layout) {
    return new PtrRefreshCompleteRunnable(layout);
  }

  @Override public void run() {
    layout.autoRefresh();
  }
}

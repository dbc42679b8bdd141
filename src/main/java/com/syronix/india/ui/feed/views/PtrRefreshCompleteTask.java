package com.syronix.india.ui.feed.views;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Calls autoRefresh() on the given layout when run. It holds only the layout, not a fragment.
 */
final class PtrRefreshCompleteTask implements Runnable {
  private final PtrFrameLayout layout;

  private PtrRefreshCompleteTask(PtrFrameLayout layout) {
    this.layout = layout;
  }

  public static Runnable create(PtrFrameLayout layout) {
    return new PtrRefreshCompleteTask(layout);
  }

  @Override public void run() {
    layout.autoRefresh();
  }
}

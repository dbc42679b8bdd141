package com.syronix.india.ui.feed.views;

import android.view.View;

/**
 * Captures the view when created and hands it to NearByFragment$3.handlePostedView only when run.
 */
final class NearByFragmentRunnable implements Runnable {
  private final NearByFragment$3 fragment;
  private final View view;

  private NearByFragmentRunnable(NearByFragment$3 fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override public void run() {
    NearByFragment$3.handlePostedView(fragment, view);
  }

  public static Runnable create(NearByFragment$3 fragment, View view) {
    return new NearByFragmentRunnable(fragment, view);
  }
}

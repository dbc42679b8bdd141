package com.syronix.india.ui.feed.views;

import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * Defers startScaleAnimation until the runnable is run, using the view and animation captured when
 * it was created.
 */
final class ScaleAnimationRunnable implements Runnable {
  private final View view;
  private final ScaleAnimation animation;

  private ScaleAnimationRunnable(View view, ScaleAnimation animation) {
    this.view = view;
    this.animation = animation;
  }

  @Override public void run() {
    NearByFragment$3.startScaleAnimation(view, animation);
  }

  public static Runnable create(View view, ScaleAnimation animation) {
    return new ScaleAnimationRunnable(view, animation);
  }
}

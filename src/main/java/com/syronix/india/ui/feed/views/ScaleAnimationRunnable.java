package com.syronix.india.ui.feed.views;

import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * Shows the view and starts its pop-in animation when run (NearByFragment staggers these), using
 * the view and animation captured when it was created.
 */
final class ScaleAnimationRunnable implements Runnable {
  private final View view;
  private final ScaleAnimation animation;

  private ScaleAnimationRunnable(View view, ScaleAnimation animation) {
    this.view = view;
    this.animation = animation;
  }

  @Override public void run() {
    view.setVisibility(View.VISIBLE);
    view.startAnimation(animation);
  }

  public static Runnable create(View view, ScaleAnimation animation) {
    return new ScaleAnimationRunnable(view, animation);
  }
}

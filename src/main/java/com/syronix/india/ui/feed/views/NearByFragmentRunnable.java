package com.syronix.india.ui.feed.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Captures the view when created; when run, lays it out again and schedules its pop-in, staggered
 * by the fragment's animationIndex as NearByFragment does for each nearby user.
 */
final class NearByFragmentRunnable implements Runnable {
  private final NearByFragment fragment;
  private final View view;

  private NearByFragmentRunnable(NearByFragment fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  @Override public void run() {
    view.requestLayout();
    ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    // A tension of 5 makes the avatar overshoot its full size noticeably before settling.
    animation.setInterpolator(new OvershootInterpolator(5.0f));
    animation.setDuration(1000);
    view.postDelayed(ScaleAnimationRunnable.create(view, animation), fragment.animationIndex * 200);
    fragment.animationIndex++;
  }

  public static Runnable create(NearByFragment fragment, View view) {
    return new NearByFragmentRunnable(fragment, view);
  }
}

/*
 * Sets the height of RandomSelectFragment's selection menu on each animation frame. The animator's
 * current value becomes the menu's layout height, and requestLayout applies it.
 */
package com.syronix.india.call.view;

import android.animation.ValueAnimator;

final class MenuAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final RandomSelectFragment fragment;

    private MenuAnimatorUpdateListener(RandomSelectFragment fragment) {
        this.fragment = fragment;
    }

    public static ValueAnimator.AnimatorUpdateListener create(RandomSelectFragment fragment) {
        return new MenuAnimatorUpdateListener(fragment);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The int cast relies on toggleMenu building the animator with ValueAnimator.ofInt.
        fragment.mMenu.getLayoutParams().height = (int) animation.getAnimatedValue();
        fragment.mMenu.requestLayout();
    }
}

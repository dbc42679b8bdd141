/*
 * Copies an int ValueAnimator's current value into a view's x on each frame; the Integer cast
 * fails for any other animator type.
 */
package com.syronix.india.ui.widgets.bullet;

import android.animation.ValueAnimator;
import android.view.View;

final class ViewXUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	private final View view;

	private ViewXUpdateListener(View view) {
		this.view = view;
	}

	public static ValueAnimator.AnimatorUpdateListener create(View view) {
		return new ViewXUpdateListener(view);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		view.setX((Integer) animator.getAnimatedValue());
	}
}

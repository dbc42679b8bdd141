/*
 * Runs on the main looper to show one bullet: takes a pooled item, binds the data, creates the
 * overlay window on first use, grows it to fit the chosen row, then moves the item from the right
 * edge to the hidden offset over 5 seconds. When the slide ends the item is removed and recycled,
 * and once no item is active the window is removed and the row count restarts.
 */
package com.syronix.india.ui.widgets.bullet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syronix.india.model.entity.BulletInfo;

final class BulletShowRunnable implements Runnable {

	private final BulletOverlay overlay;
	private final BulletInfo info;

	private BulletShowRunnable(BulletOverlay overlay, BulletInfo info) {
		this.overlay = overlay;
		this.info = info;
	}

	public static Runnable create(BulletOverlay overlay, BulletInfo info) {
		return new BulletShowRunnable(overlay, info);
	}

	@Override
	public void run() {
		// The singleton, which is the same object as overlay when posted by postShow.
		final BulletItemView item = BulletOverlay.instance.pool.obtain();
		item.bind(info);

		// bullets cycle through three rows, 276px apart
		int offsetY = Math.max(overlay.pool.getShownCount() - 1, 0) % 3 * 276;
		if (overlay.container == null) {
			overlay.container = new FrameLayout(overlay.context);
			overlay.layoutParams = new WindowManager.LayoutParams();
			// TYPE_PHONE needs the system alert window permission.
			overlay.layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			overlay.layoutParams.format = PixelFormat.TRANSLUCENT;
			// NOT_FOCUSABLE and NOT_TOUCH_MODAL let key input and touches outside the window reach
			// what is underneath.
			overlay.layoutParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
					| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			overlay.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// WRAP_CONTENT is a negative constant, so the check below always sets a pixel height
			// on first use.
			overlay.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			overlay.layoutParams.gravity = Gravity.TOP | Gravity.START;
			overlay.container.setOnTouchListener(BulletOverlayTouchListener.create(overlay));
			overlay.windowManager.addView(overlay.container, overlay.layoutParams);
		}
		// For the fifth bullet shownCount is 5, so (5-1)%3*276 = 276, the second row, and a
		// smaller window grows to 552.
		if (overlay.layoutParams.height < offsetY + 276) {
			overlay.layoutParams.height = offsetY + 276;
			overlay.windowManager.updateViewLayout(overlay.container, overlay.layoutParams);
		}

		final View view = item.getView();
		view.setX(BulletOverlay.screenWidth);
		view.setY(offsetY);
		overlay.container.addView(view,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Integer x from the screen width down to hiddenOffsetX, applied by ViewXUpdateListener.
		ValueAnimator animator = ValueAnimator.ofInt(
				BulletOverlay.screenWidth,
				overlay.hiddenOffsetX);
		animator.addUpdateListener(ViewXUpdateListener.create(view));
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				overlay.container.removeView(view);
				overlay.pool.recycle(item);
				// The last active item also removes the window and resets shownCount, so the next
				// bullet builds a new window at row 0.
				if (overlay.pool.isIdle()) {
					overlay.windowManager.removeView(overlay.container);
					overlay.pool.clearActive();
					overlay.container = null;
				}
			}
		});
		animator.setDuration(5000);
		// BulletOverlay.removeContainer reads this tag to cancel the animator.
		view.setTag(com.live.hola.chat.R.id.tag_anim, animator);
		animator.start();
	}
}

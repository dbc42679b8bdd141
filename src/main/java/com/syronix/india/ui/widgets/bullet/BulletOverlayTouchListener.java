/*
 * Lets the user drag the overlay window vertically from its empty area: each move sends the raw Y
 * change since the last event to onOffsetChanged, and returning true keeps the gesture's later
 * events coming here.
 */
package com.syronix.india.ui.widgets.bullet;

import android.view.MotionEvent;
import android.view.View;

final class BulletOverlayTouchListener implements View.OnTouchListener {

	private final BulletOverlay overlay;

	private BulletOverlayTouchListener(BulletOverlay overlay) {
		this.overlay = overlay;
	}

	public static View.OnTouchListener create(BulletOverlay overlay) {
		return new BulletOverlayTouchListener(overlay);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				overlay.lastTouchY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) event.getRawY();
				overlay.onOffsetChanged(currentY - overlay.lastTouchY);
				overlay.lastTouchY = currentY;
				break;
		}
		return true;
	}
}

/*
 * Touch handler for one bullet: a press released within 200 ms opens the user's feed, and vertical
 * drags are sent as pixel deltas to the item's offset listener so the overlay window moves.
 */
package com.syronix.india.ui.widgets.bullet;

import android.view.MotionEvent;
import android.view.View;

final class BulletItemTouchListener implements View.OnTouchListener {

	private final BulletItemView item;

	private BulletItemTouchListener(BulletItemView item) {
		this.item = item;
	}

	public static View.OnTouchListener create(BulletItemView item) {
		return new BulletItemTouchListener(item);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				item.touchDownTime = System.currentTimeMillis();
				item.lastTouchY = (int) event.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Down at 1000 ms and up at 1150 ms is a tap; up at 1300 ms is not.
				if (System.currentTimeMillis() - item.touchDownTime < 200) {
					item.openUserFeed(v);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int currentY = (int) event.getRawY();
				// Raw screen Y is used because the view moves with the window while it is dragged.
				item.listener.onOffsetChanged(currentY - item.lastTouchY);
				item.lastTouchY = currentY;
				break;
		}
		return true;
	}
}

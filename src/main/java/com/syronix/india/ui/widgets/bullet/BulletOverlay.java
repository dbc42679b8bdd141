/*
 * Shows bullets in a window added through the WindowManager: install creates a singleton, show
 * posts each bullet to the main looper, and BulletShowRunnable places the item in a shared
 * FrameLayout and slides it from right to left. ViewPool reuses item views and counts shown items,
 * and that count picks the row. Dragging a bullet or the container moves the window vertically
 * through onOffsetChanged, which stops at the top. release cancels running animators and removes
 * the window but keeps the singleton.
 */
package com.syronix.india.ui.widgets.bullet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syronix.india.model.entity.BulletInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import yueke.camera.R;

public class BulletOverlay implements BulletItemView.OffsetListener {

	/**
	 * Read once when the class loads; each bullet starts at this x.
	 */
	static final int screenWidth =
			Resources.getSystem().getDisplayMetrics().widthPixels;
	static BulletOverlay instance;

	final ViewPool pool;
	/**
	 * Negative x where each slide ends, to the left of the screen edge.
	 */
	final int hiddenOffsetX;
	Context context;
	FrameLayout container;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	int lastTouchY;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private BulletOverlay(Context context) {
		// Keeping the application context stops the singleton from holding an activity.
		this.context = context.getApplicationContext();
		hiddenOffsetX = -this.context.getResources().getDimensionPixelSize(R.dimen.x725);
		pool = new ViewPool(context);
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Later calls keep the first instance and its context.
	 */
	public static void install(Context context) {
		if (instance == null) {
			instance = new BulletOverlay(context);
		}
	}

	/**
	 * Calls before install are dropped.
	 */
	public static void show(BulletInfo info) {
		if (instance != null) {
			instance.postShow(info);
		}
	}

	public static void release() {
		if (instance != null) {
			instance.removeContainer();
			instance.pool.reset();
		}
	}

	private void removeContainer() {
		if (container != null) {
			// Each child carries its animator in a tag, set by BulletShowRunnable.
			for (int i = 0; i < container.getChildCount(); i++) {
				Object tag = container.getChildAt(i).getTag(com.live.hola.chat.R.id.tag_anim);
				if (tag != null && tag instanceof ValueAnimator) {
					((ValueAnimator) tag).cancel();
				}
			}
			container.removeAllViews();
			windowManager.removeView(container);
			container = null;
		}
	}

	private void postShow(BulletInfo info) {
		mainHandler.post(BulletShowRunnable.create(this, info));
	}

	@Override
	public void onOffsetChanged(int offset) {
		// y=50 with offset -80 gives -30, clamped to 0; there is no bottom limit.
		layoutParams.y += offset;
		if (layoutParams.y < 0) {
			layoutParams.y = 0;
		}
		windowManager.updateViewLayout(container, layoutParams);
	}

	class ViewPool {

		/**
		 * At most 20 idle items are kept; extra ones are dropped.
		 */
		private final Queue<BulletItemView> recycled;
		private final List<BulletItemView> active;
		private final LayoutInflater inflater;
		/**
		 * Items obtained since the last clearActive; BulletShowRunnable derives the row from it.
		 */
		private int shownCount;
		private boolean draining;

		ViewPool(Context context) {
			inflater = LayoutInflater.from(context.getApplicationContext());
			recycled = new LinkedList<>();
			active = new ArrayList<>();
		}

		BulletItemView obtain() {
			BulletItemView item = recycled.poll();
			if (item == null) {
				item = new BulletItemView(inflater, BulletOverlay.this);
			}
			active.add(item);
			shownCount++;
			return item;
		}

		void recycle(BulletItemView item) {
			if (recycled.size() < 20) {
				item.bind(null);
				recycled.offer(item);
			}
			active.remove(item);
			if (draining && active.isEmpty()) {
				recycled.clear();
				draining = false;
			}
		}

		boolean isIdle() {
			return active.isEmpty();
		}

		/**
		 * shownCount is kept, so rows continue their cycle after release.
		 */
		void reset() {
			recycled.clear();
			active.clear();
			draining = false;
		}

		int getShownCount() {
			return shownCount;
		}

		/**
		 * Runs once the window is removed, so the next bullet starts at row 0.
		 */
		void clearActive() {
			if (!active.isEmpty()) {
				active.clear();
			}
			shownCount = 0;
		}
	}
}

/*
 * Holds one inflated bullet row that shows a user's avatar, nickname, gift icon and a price
 * description from a BulletInfo, and opens that user's feed page when tapped.
 * BulletItemTouchListener writes touchDownTime and lastTouchY and calls openUserFeed, while drag
 * deltas go to the OffsetListener given at construction. The overlay's pool reuses instances and
 * calls bind(null) before offering one for reuse.
 */
package com.syronix.india.ui.widgets.bullet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syronix.india.app.SyronixApplicationLike;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.BulletInfo;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class BulletItemView {

	/**
	 * Receives vertical drag deltas from the touch listener.
	 */
	final OffsetListener listener;
	long touchDownTime;
	int lastTouchY;

	private final View rootView;
	private final TextView nicknameView;
	private final TextView descView;
	private final SimpleDraweeView avatarView;
	private final SimpleDraweeView giftView;

	private BulletInfo bullet;

	BulletItemView(LayoutInflater inflater, OffsetListener listener) {
		Logger.debug(getClass(), "new BulletItemView");
		this.listener = listener;
		// Inflated without a parent; the overlay adds the view to its container later.
		rootView = inflater.inflate(R.layout.bullet, null, false);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname);
		descView = (TextView) rootView.findViewById(R.id.desc);
		avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatar);
		giftView = (SimpleDraweeView) rootView.findViewById(R.id.gift);
		rootView.setOnTouchListener(BulletItemTouchListener.create(this));
	}

	public void bind(BulletInfo bullet) {
		this.bullet = bullet;
		// bind(null) leaves old images and text in place and only clears the stored bullet, which
		// turns off the tap.
		if (bullet != null) {
			ImageLoader.load(avatarView, ImageLoader
					.avatarUrl(this.bullet.attach.desUser.avatar));
			ImageLoader.load(giftView, this.bullet.attach.gift.hrefTip);
			nicknameView.setText(this.bullet.attach.desUser.nickname);
			// The gift's price and gift fields fill the description's format arguments.
			descView.setText(SyronixApplicationLike.getAppContext().getString(
					R.string.danmu_desc,
					this.bullet.attach.gift.price,
					this.bullet.attach.gift.gift)
			);
		}
	}

	public View getView() {
		return rootView;
	}

	void openUserFeed(View view) {
		if (bullet != null) {
			Intent intent = new Intent(view.getContext(),
					UserFeedActivity.class);
			intent.putExtra("nickname", bullet.attach.desUser.nickname);
			intent.putExtra("avatar", bullet.attach.desUser.avatar);
			intent.putExtra("role_id", bullet.attach.desUser.role_id);
			intent.putExtra("banner", bullet.attach.desUser.banner);
			intent.putExtra("user_no", bullet.attach.desUser.user_no);
			intent.putExtra("user_id", bullet.attach.desUser.user_id);
			// the page id differs for the current user's own feed
			intent.putExtra("page_id",
					TextUtils.equals(bullet.attach.desUser.user_id, UserManager
											.getUser().user_id) ? 80000005
							: 80000004);
			// A non-Activity context, such as the application context the overlay uses, needs
			// FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (!(view.getContext() instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			view.getContext().startActivity(intent);
		}
	}

	interface OffsetListener {
		void onOffsetChanged(int offset);
	}
}

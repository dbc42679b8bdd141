/*
 * Shared stateless prepared-callback that starts each MediaPlayer as soon as its asynchronous
 * preparation ends.
 */
package com.syronix.india.ui.widgets.audio;

import android.media.MediaPlayer;

final class PlayerStartListener implements MediaPlayer.OnPreparedListener {

	private static final PlayerStartListener INSTANCE = new PlayerStartListener();

	private PlayerStartListener() {
	}

	public static MediaPlayer.OnPreparedListener getInstance() {
		return INSTANCE;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}
}

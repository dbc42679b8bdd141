/*
 * Completion callback for AudioPlayer: clears its playing flag and, if the row animation is still
 * running, stops it, rewinds it to frame 0 and restores the row's idle icon.
 */
package com.syronix.india.ui.widgets.audio;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.live.hola.chat.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	private final AudioPlayer owner;
	private final View view;

	private PlaybackCompletionListener(AudioPlayer owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	public static MediaPlayer.OnCompletionListener create(AudioPlayer owner, View view) {
		return new PlaybackCompletionListener(owner, view);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.playing = false;
		// The icon is reset only inside this check, so if the animation had already stopped the
		// icon is left unchanged.
		if (owner.animation != null && owner.animation.isRunning()) {
			owner.animation.stop();
			owner.animation.selectDrawable(0);
			((ImageView) view.findViewById(R.id.iv_audio))
					.setImageResource(R.drawable.yuyin);
		}
	}
}

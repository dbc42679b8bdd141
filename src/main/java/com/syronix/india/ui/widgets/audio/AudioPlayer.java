/*
 * Plays one audio clip at a time for a list row, from a non-empty file under the storage root if
 * one exists or else streamed from the image loader's base URL, and swaps the row's play/stop icon
 * and frame animation to match. play resets the single MediaPlayer, picks the source and registers
 * the prepared and completion listeners. toggle chooses between starting a new path, stopping the
 * current one and replaying it, based on currentPath and the playing flag.
 * PlaybackCompletionListener shares playing and animation and clears them when a clip ends.
 */
package com.syronix.india.ui.widgets.audio;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syronix.india.app.SyronixApplicationLike;
import com.syronix.india.common.StoragePaths;
import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.Logger;
import com.live.hola.chat.R;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {

	/**
	 * Set as soon as a source is accepted, even while network preparation is pending; cleared by
	 * stop, release, a failed source or the completion listener.
	 */
	public boolean playing;
	AnimationDrawable animation;
	private ErrorListener errorListener;
	private MediaPlayer player = new MediaPlayer();
	/**
	 * toggle compares against this to tell a new clip from a second tap on the same one; stop does
	 * not clear it.
	 */
	private String currentPath;

	public void setErrorListener(ErrorListener listener) {
		this.errorListener = listener;
	}

	public void play(String path, View convertView) {
		currentPath = path;
		// release nulls the player, so a new one is built here.
		if (player == null) {
			player = new MediaPlayer();
		}
		try {
			// isPlaying can throw IllegalStateException, so the catch lets reset still run.
			if (player.isPlaying()) {
				player.stop();
				((ImageView) convertView.findViewById(R.id.iv_audio)).setImageResource(R.drawable.yuyin);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		player.reset();
		try {
			File file = new File(StoragePaths.rootDir + path);
			// An empty file counts as absent and the clip is streamed instead.
			if (file.exists() && file.length() > 0) {
				Logger.debug("AudioPlayer", "play from cache");
				player.setDataSource(file.getAbsolutePath());
				player.prepare();
				player.start();
			} else {
				Logger.debug("AudioPlayer", "play from network");
				player.setDataSource(SyronixApplicationLike.getAppContext(),
						Uri.parse(ImageLoader.baseUrl + path));
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// Network sources prepare asynchronously and PlayerStartListener starts them once
				// ready.
				player.prepareAsync();
				player.setOnPreparedListener(PlayerStartListener.getInstance());
			}
			player.setOnCompletionListener(PlaybackCompletionListener.create(this, convertView));
			playing = true;
		} catch (IOException e) {
			e.printStackTrace();
			playing = false;
			if (errorListener != null) {
				errorListener.onError(e);
			}
		}
	}

	public void stop() {
		playing = false;
		if (player != null) {
			try {
				// reset also cancels a preparation that is still running.
				player.reset();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike stop, this frees the player; if a call throws, player stays non-null and playing is
	 * unchanged.
	 */
	public void release() {
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				player = null;
				playing = false;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tapping A then A plays, then stops; tapping A then B stops A and plays B. Any running
	 * animation is rewound first, and the icon shows ic_stop while playing, yuyin otherwise.
	 */
	public void toggle(String path, View selectedView, View convertView) {
		if (animation != null && animation.isRunning()) {
			animation.stop();
			animation.selectDrawable(0);
		}
		if (selectedView != null) {
			animation = (AnimationDrawable) selectedView.getBackground();
		}
		if (!TextUtils.equals(path, currentPath)) {
			stop();
			animation.start();
			play(path, convertView);
			((ImageView) convertView.findViewById(R.id.iv_audio)).setImageResource(R.drawable.ic_stop);
		} else if (playing) {
			animation.selectDrawable(0);
			stop();
			((ImageView) convertView.findViewById(R.id.iv_audio)).setImageResource(R.drawable.yuyin);
		} else {
			animation.start();
			play(path, convertView);
			((ImageView) convertView.findViewById(R.id.iv_audio)).setImageResource(R.drawable.ic_stop);
		}
	}

	public void stopAnimation() {
		if (animation != null && animation.isRunning()) {
			animation.stop();
			animation.selectDrawable(0);
		}
	}

	/**
	 * The view's background must be an AnimationDrawable or the cast fails.
	 */
	public void startAnimation(View view) {
		animation = (AnimationDrawable) view.getBackground();
		animation.start();
	}

	public boolean isPlaying() {
		return playing;
	}

	public interface ErrorListener {
		void onError(IOException e);
	}
}

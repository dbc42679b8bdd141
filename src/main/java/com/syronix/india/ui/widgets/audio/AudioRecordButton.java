/*
 * A press-and-hold button that records an MP3 while held, shows a dialog with an animation,
 * cancels if the finger ends more than 100 px above the press point, and can play the take back.
 * Down calls beginRecord, which shows the dialog and starts the recorder plus a 300 ms Rx poll;
 * move switches the cancel hint; up cancels or calls stopRecording. The poll's static callbacks
 * pass volume to VolumeListener and end the take at 30 seconds. A take of at least 700 ms is
 * reported to RecordFinishedListener; a cancelled or too-short one sets audioFilePath back to
 * lastRecordedPath.
 */
package com.syronix.india.ui.widgets.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syronix.india.common.StoragePaths;
import com.syronix.india.util.PermissionHelper;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 按住显示录音界面的按钮
 */

public class AudioRecordButton extends AppCompatTextView {
	private final static int STATE_PRESS2SPEAK = 0x1001;    //按住说话
	/**
	 * updateState shows the re-record label for this state but stores STATE_PRESS2SPEAK in the
	 * state field.
	 */
	private static final int STATE_UN_SPEACK = 0x1002; //已录音，按住重录
	private final static int STATE_SWIPED2CANCEL = 0x1003;    //滑动取消
	private final static int STATE_WANT2CANCEL = 0x1004;   //松开取消

	Dialog recordDialog;
	com.czt.mp3recorder.MP3Recorder recorder;
	/**
	 * Start of the current take in wall-clock ms, used for the 700 ms minimum and the 30 s limit.
	 */
	long recordStartTime;
	VolumeListener volumeListener;
	private int state = STATE_PRESS2SPEAK;
	private rx.Subscription subscription;
	/**
	 * Keeps updateCancelState from re-setting the hint on every move within the same zone.
	 */
	private boolean inCancelZone;
	private String audioFilePath;
	/**
	 * Last path reported to finishedListener; discarded takes put audioFilePath back to it.
	 */
	private String lastRecordedPath;
	private float startY;
	private TextView dialogText;
	MediaPlayer mediaPlayer;
	boolean isPlaying;
	/**
	 * When false, a press opens the permission dialog instead of recording.
	 */
	boolean enabled = true;

	private DialogInterface.OnDismissListener dismissListener;

	private RecordFinishedListener finishedListener;
	PlaybackCallback playbackCallback;
	private Context context;

	public AudioRecordButton(Context context) {
		super(context);
		initView();
	}

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void setClick(boolean click) {
		enabled = click;
	}

	private void initView() {
		dismissListener = RecordDialogDismissListener.create(this);
		updateState(STATE_PRESS2SPEAK);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == STATE_UN_SPEACK) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 按下动作
				if (enabled) {
					// Below Marshmallow canRecordAudio must pass; on later releases this check is
					// skipped.
					if ((PermissionHelper.isBelowMarshmallow() && PermissionHelper.canRecordAudio())
							|| !PermissionHelper.isBelowMarshmallow())
						startRecording(event);
				} else {
					PermissionHelper.showPermissionDialog((Activity) context, getResources().getString(R.string.permission_audio));
				}
				break;
			case MotionEvent.ACTION_MOVE:// 移动动作
				if (enabled && ((PermissionHelper.isBelowMarshmallow() && PermissionHelper.canRecordAudio())
						|| !PermissionHelper.isBelowMarshmallow()))
					updateCancelState(event);
				break;
			case MotionEvent.ACTION_UP:// 抬起动作
				if (enabled && ((PermissionHelper.isBelowMarshmallow() && PermissionHelper.canRecordAudio())
						|| !PermissionHelper.isBelowMarshmallow()))
					finishRecording(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				if (recordDialog != null && recordDialog.isShowing()) {
					// A gesture cancelled by the system keeps the re-record label when a path is
					// set.
					cancelRecording(audioFilePath != null ? STATE_UN_SPEACK : STATE_PRESS2SPEAK);
					setBackgroundResource(R.drawable.bg_audio_recording_btn_selected);
				}
				break;
		}

		return true;
	}

	private void startRecording(MotionEvent event) {
		beginRecord();
		startY = event.getY();
		setBackgroundResource(R.drawable.bg_audio_recording_btn);
	}

	private void finishRecording(MotionEvent event) {
		// The take already ended, at the 30 s limit or because the recorder did not start.
		if (!recordDialog.isShowing()) {
			setBackgroundResource(R.drawable.bg_audio_recording_btn_selected);
			return;
		}
		// Down at y=400 and up at y=250 gives -150 and cancels; up at y=320 gives -80 and keeps
		// the take.
		if (event.getY() - startY < -100) {
			if (audioFilePath != null) {
				cancelRecording(STATE_UN_SPEACK);
			} else {
				cancelRecording(STATE_PRESS2SPEAK);
			}
		} else {
			stopRecording();
		}
		setBackgroundResource(R.drawable.bg_audio_recording_btn_selected);
	}

	private void updateCancelState(MotionEvent event) {
		// Only crossing the -100 px line changes the hint.
		if (event.getY() - startY < -100 && !inCancelZone) {
			dialogText.setText(R.string.release_to_cancel);
			updateState(STATE_WANT2CANCEL);
			inCancelZone = true;
		} else if (event.getY() - startY >= -100 && inCancelZone) {
			dialogText.setText(R.string.swipe_to_cancel);
			updateState(STATE_SWIPED2CANCEL);
			inCancelZone = false;
		}
	}

	private void beginRecord() {
		// Naming by current ms gives each press its own file.
		final String audioFileName = System.currentTimeMillis() + ".mp3";
		audioFilePath = StoragePaths.rootDir + "/" + audioFileName;//存放路径

		File rootDir = new File(StoragePaths.rootDir);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}

		recordStartTime = System.currentTimeMillis();
		// The dialog is built once; dialogText and the dismiss listener are set only then.
		if (recordDialog == null) {
			recordDialog = new Dialog(getContext(), R.style.Theme_AudioDialog);
			recordDialog.setContentView(R.layout.dialog_audio_record);

			dialogText = (TextView) recordDialog.findViewById(R.id.record_dialog_txt);
			recordDialog.setOnDismissListener(dismissListener);
		}
		ImageView imageView = (ImageView) recordDialog.findViewById(R.id.record_dialog_img);

		AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
		dialogText.setText(R.string.swipe_to_cancel);
		recordDialog.show();
		drawable.start();

		// If the recorder fails to start, cancelRecording dismisses the dialog just shown.
		startRecorderAndTimer();
	}

	/**
	 * stop
	 */
	final void stopRecording() {
		// Reached on finger up or from the poll at 30 s; dismissing also runs stopRecorder through
		// the dismiss listener.
		stopRecorder();
		recordDialog.dismiss();
		long endRecordTime = System.currentTimeMillis();
		long length = endRecordTime - recordStartTime;
		// A 500 ms take shows the toast; with a path set the method returns without notifying the
		// listener.
		if (length < 700) {
			ToastUtil.show(getContext(), getContext().getString(R.string.record_time_2short), Toast.LENGTH_SHORT);
			if (audioFilePath != null) {
				updateState(STATE_UN_SPEACK);
			} else {
				updateState(STATE_PRESS2SPEAK);
			}
			// audioFilePath returns to the previous reported take, if any, so playback and
			// deletion use it.
			if (!TextUtils.isEmpty(audioFilePath)) {
				if (lastRecordedPath != null) {
					audioFilePath = lastRecordedPath;
				}
				return;
			}
		}

		// updateState then stores STATE_PRESS2SPEAK while showing the re-record label.
		state = STATE_UN_SPEACK;
		updateState(STATE_UN_SPEACK);

		if (finishedListener != null) {
			// lastRecordedPath advances only when a listener is registered.
			lastRecordedPath = audioFilePath;
			finishedListener.onRecordFinished(audioFilePath, length);
		}
	}

	/**
	 * cancel
	 */
	private void cancelRecording(int state) {
		stopRecorder();
		recordDialog.dismiss();
		updateState(state);
		if (!TextUtils.isEmpty(audioFilePath) && !TextUtils.isEmpty(audioFilePath)) {
			audioFilePath = lastRecordedPath;
		}
	}

	// timer for recording volume
	private void startRecorderAndTimer() {
		// A recorder still running from an earlier take is stopped before a new one is built for
		// audioFilePath.
		if (recorder != null && recorder.isRecording()) {
			recorder.stop();
		}
		recorder = new com.czt.mp3recorder.MP3Recorder(new File(audioFilePath));
		try {
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			cancelRecording(STATE_PRESS2SPEAK);
			return;
		}

		// Dropping the old subscription leaves a single poll running.
		RxUtils.unsubscribe(subscription);

		subscription = rx.Observable.interval(0L, 300L, TimeUnit.MILLISECONDS)
				.filter(ElapsedTimeMapper.create(this))
				.map(RemainingTimeMapper.create(this))
				.compose(RxUtils.ioToMainThread())
				.subscribe(PlayProgressConsumer.create(this), ErrorPrinter.getInstance());
		updateState(STATE_SWIPED2CANCEL);
	}

	/**
	 * The tick value is unused; only the recorder state matters.
	 */
	static Boolean isRecorderRunning(AudioRecordButton button, Long tick) {
		return button.recorder.isRecording();
	}

	// -10086 marks that the 30 second recording limit was reached
	static Integer sampleVolume(AudioRecordButton button, Long tick) {
		return System.currentTimeMillis() - button.recordStartTime >= 30000L ? Integer.valueOf(-10086)
				: Integer.valueOf(button.recorder.getVolume());
	}

	/**
	 * The marker ends the take; other values reach volumeListener together with the dialog.
	 */
	static void onVolumeSampled(AudioRecordButton button, Integer volume) {
		if (volume.intValue() == -10086) {
			button.stopRecording();
		} else if (button.volumeListener != null) {
			button.volumeListener.onVolumeChanged(button.recordDialog, volume);
		}
	}

	/**
	 * stop recorder
	 */
	final void stopRecorder() {
		// Runs from stop, cancel and the dialog's dismiss listener, so it may run more than once
		// per take.
		if (recorder != null) {
			recorder.stop();
		}
		RxUtils.unsubscribe(subscription);
	}

	/**
	 * 播放录音
	 */
	private void playRecording() {
		// Each call builds a new MediaPlayer; on failure it is released and nulled and isPlaying
		// stays false.
		if (!TextUtils.isEmpty(audioFilePath)) {
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(audioFilePath);
				mediaPlayer.prepare();
				mediaPlayer.start(); //播放音乐
				if (playbackCallback != null) {
					playbackCallback.onPlaybackStarted();
				}
				isPlaying = true;
				mediaPlayer.setOnCompletionListener(RecordPlaybackCompletionListener.create(this));
			} catch (Exception e) {
				e.printStackTrace();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Releases the finished player, clears the flag and shows the re-record label.
	 */
	static void onPlaybackCompleted(AudioRecordButton button, MediaPlayer player) {
		if (button.playbackCallback != null) {
			button.playbackCallback.onPlaybackStopped();
		}
		player.release();
		button.mediaPlayer = null;
		button.isPlaying = false;
		button.updateState(STATE_UN_SPEACK);
	}

	/**
	 * stop
	 */
	public void stopPlayback() {
		// With no player nothing happens, not even the callback.
		if (mediaPlayer != null) {
			isPlaying = false;//播放器处于没有播放状态
			if (playbackCallback != null) {
				playbackCallback.onPlaybackStopped();
			}
			try {
				mediaPlayer.stop();// 停止播放
				mediaPlayer.release(); // 释放资源
				mediaPlayer = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				isPlaying = false;
			}
		}
	}

	/**
	 * 提供一个供外部调用，来播放声音的方法
	 */
	public void togglePlayback() {
		if (!isPlaying) {
			playRecording();
		} else {
			stopPlayback();
		}
	}

	public void updateState(int state) {
		switch (state) {
			case STATE_PRESS2SPEAK:
				setText(R.string.press_to_speak);
				break;
			case STATE_SWIPED2CANCEL:
				setText(R.string.swipe_to_cancel);
				break;
			case STATE_WANT2CANCEL:
				setText(R.string.release_to_cancel);
				break;
			case STATE_UN_SPEACK:
				setText("Hold to Re-record");
				// Because the field never keeps STATE_UN_SPEACK here, onTouchEvent does not block
				// the next press.
				this.state = STATE_PRESS2SPEAK;
				break;
		}
	}

	/**
	 * delete the record
	 */
	public void deleteRecording() {
		// After a discarded take this path may be the previous take's; the field itself is not
		// cleared.
		if (!TextUtils.isEmpty(audioFilePath)) {
			File file = new File(audioFilePath);
			if (file.exists()) {
				file.delete();
			}
		}
		this.state = STATE_PRESS2SPEAK;
		updateState(this.state);
	}

	public void setFinishedListener(RecordFinishedListener finishedListener) {
		this.finishedListener = finishedListener;
	}

	public void setVolumeListener(VolumeListener volumeListener) {
		this.volumeListener = volumeListener;
	}

	public void setPlayListener(PlaybackCallback playbackCallback) {
		this.playbackCallback = playbackCallback;
	}

	public interface PlaybackCallback {
		void onPlaybackStopped();
		void onPlaybackStarted();
	}

	public interface RecordFinishedListener {
		public void onRecordFinished(String audioPath, long intervalTime);
	}

	public interface VolumeListener {
		/**
		 * Only real samples arrive here; onVolumeSampled filters out the limit marker.
		 */
		void onVolumeChanged(Dialog recordDialog, int volume);
	}
}

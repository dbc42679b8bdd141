/*
 * When the recording dialog closes, by any route, stops its frame animation and calls stopRecorder
 * on the owning button, halting the recorder and its volume poll.
 */
package com.syronix.india.ui.widgets.audio;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.live.hola.chat.R;

final class RecordDialogDismissListener implements DialogInterface.OnDismissListener {

	private final AudioRecordButton button;

	private RecordDialogDismissListener(AudioRecordButton button) {
		this.button = button;
	}

	public static DialogInterface.OnDismissListener create(AudioRecordButton button) {
		return new RecordDialogDismissListener(button);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AnimationDrawable animation = (AnimationDrawable)
				((ImageView) button.recordDialog.findViewById(R.id.record_dialog_img))
						.getBackground();
		if (animation.isRunning()) {
			animation.stop();
		}
		button.stopRecorder();
	}
}

/*
 * Checks audio access by trying to record, reports whether runtime permissions apply on this API
 * level, and shows a blocking dialog that asks for permissions or exits.
 */
package com.syronix.india.util;

import android.app.Activity;
import android.app.Dialog;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.live.hola.chat.R;

public class PermissionHelper {

    public static boolean canRecordAudio() {
        int buffsize = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);

        // Opens the microphone at 44100 Hz, stereo, 16-bit PCM with the smallest buffer the device
        // reports for that format.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC
                , 44100, AudioFormat.CHANNEL_IN_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, buffsize);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //检测是否可以进行录音
        boolean isAvailable = false;
        // A recorder that did not enter the recording state, or a read that returns an error or no
        // bytes, counts as no access; only a positive read counts as access.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            isAvailable = false;
        } else {
            byte[] bytes = new byte[1024];
            int readSize = audioRecord.read(bytes, 0, 1024);
            if (readSize == AudioRecord.ERROR_INVALID_OPERATION || readSize <= 0) {
                isAvailable = false;
            } else {
                isAvailable = true;
            }
        }
        // The recorder is released whatever the check found, so later recordings can have it.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
            audioRecord.stop();
        }
        audioRecord.release();
        return isAvailable;
    }

    public static boolean isBelowMarshmallow() {
        // Below API 23 permissions are granted at install time, so there is nothing to request at
        // run time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static void showPermissionDialog(final Activity activity, String hint) {
        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_call_fee);
        // Not cancelable, so back presses and outside taps don't close it; the cb view of the
        // reused layout is hidden.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.cb).setVisibility(View.GONE);
        // set data
        ((TextView) dialog.findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.permission_title);
        ((TextView) dialog.findViewById(R.id.hint)).setText(hint);
        ((TextView) dialog.findViewById(R.id.cancel)).setText(R.string.permission_exit);
        ((TextView) dialog.findViewById(R.id.ok)).setText(R.string.permission_allow);
        // set listener
        dialog.findViewById(R.id.ok).setOnClickListener(PermissionAllowClickListener.create(activity, dialog));
        dialog.findViewById(R.id.cancel).setOnClickListener(DialogDismissClickListener.create(dialog));
        // Every dismissal finishes the activity, including the one after Allow, because
        // PermissionAllowClickListener also dismisses the dialog.
        dialog.setOnDismissListener(ActivityFinishDismissListener.create(activity));
        dialog.show();
    }
}

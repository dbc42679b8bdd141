// Stand-in for the LAME-based recorder com.czt.mp3recorder.MP3Recorder: no MP3 encoder is
// available, so the take is recorded with Android's MediaRecorder as AAC in an MPEG-4 container
// (MediaPlayer plays it whatever the file's extension).
package com.czt.mp3recorder;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private static final String TAG = "MP3Recorder";
    /** The largest value getVolume returns. */
    private static final int MAX_VOLUME = 2000;

    private final File file;
    private MediaRecorder recorder;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        if (recorder != null) {
            return;
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        recorder = r;
    }

    /**
     * The current input level, from 0 to 2000.
     */
    public int getVolume() {
        if (recorder == null) {
            return 0;
        }
        try {
            return recorder.getMaxAmplitude() * MAX_VOLUME / 32767;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Safe to call when not recording.
     */
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start throws when nothing was recorded
            Log.w(TAG, "stop", e);
        }
        recorder.release();
        recorder = null;
    }

    public boolean isRecording() {
        return recorder != null;
    }
}

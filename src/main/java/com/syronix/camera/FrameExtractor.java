package com.syronix.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes single frames out of a video file and saves them as JPEG files.
 */
public final class FrameExtractor {

    private static final String TAG = "FrameExtractor";

    private FrameExtractor() {
    }

    /**
     * Saves frame {@code index} of {@link VideoConstants#THUMBNAIL_COUNT} frames spread evenly
     * over the video (index 0 is the start) to {@code output}. The frame is scaled down, keeping
     * its aspect ratio, so that its longer side is at most the longer side of {@code resolution}
     * ("WxH"); a missing or unreadable resolution leaves the size as it is.
     *
     * @return whether the file was written
     */
    public static boolean extractFrame(String video, String output, String resolution, String index) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            long durationMs = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            long timeUs = durationMs * 1000L * Integer.parseInt(index) / VideoConstants.THUMBNAIL_COUNT;
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame != null && writeJpeg(scaleDown(frame, resolution), output);
        } catch (RuntimeException e) {
            Log.w(TAG, "no frame " + index + " from " + video, e);
            return false;
        } finally {
            release(retriever);
        }
    }

    /**
     * Makes sure {@code cover} holds a frame of the video: when no earlier extraction left a file
     * there, the frame the platform picks as representative of the video is saved.
     *
     * @return whether the cover file exists afterwards
     */
    public static boolean processFrame(String video, String cover) {
        if (new File(cover).length() > 0) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            Bitmap frame = retriever.getFrameAtTime();
            return frame != null && writeJpeg(frame, cover);
        } catch (RuntimeException e) {
            Log.w(TAG, "no cover from " + video, e);
            return false;
        } finally {
            release(retriever);
        }
    }

    private static Bitmap scaleDown(Bitmap frame, String resolution) {
        int limit = 0;
        if (resolution != null) {
            for (String side : resolution.split("x")) {
                limit = Math.max(limit, (int) parseLong(side.trim()));
            }
        }
        int longer = Math.max(frame.getWidth(), frame.getHeight());
        if (limit <= 0 || longer <= limit) {
            return frame;
        }
        return Bitmap.createScaledBitmap(frame, frame.getWidth() * limit / longer,
                frame.getHeight() * limit / longer, true);
    }

    private static boolean writeJpeg(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + path, e);
            return false;
        }
    }

    private static long parseLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot release the retriever", e);
        }
    }
}

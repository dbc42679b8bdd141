// Stand-in for the FFmpeg bridge of the yixia video editor (com.yixia.videoeditor.adapter.UtilityAdapter):
// no conversion can run here, so the input file is copied unchanged to the output path.
package com.yixia.videoeditor.adapter;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilityAdapter {
    private static final String TAG = "UtilityAdapter";

    private UtilityAdapter() {
    }

    /**
     * Reads the file after "-i" and the last word of the command as the output, and copies the one
     * to the other. Returns 0 on success, -1 when the command names no input and output or the
     * copy fails.
     */
    public static int FFmpegRun(String tag, String cmd) {
        String[] words = cmd.trim().split("\\s+");
        String input = null;
        for (int i = 0; i < words.length - 1; i++) {
            if ("-i".equals(words[i])) {
                input = words[i + 1];
            }
        }
        String output = words[words.length - 1];
        if (input == null || input.equals(output)) {
            Log.w(TAG, "no input/output in: " + cmd);
            return -1;
        }
        try (InputStream in = new FileInputStream(new File(input));
             OutputStream out = new FileOutputStream(new File(output))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return 0;
        } catch (IOException e) {
            Log.w(TAG, "copy failed: " + cmd, e);
            return -1;
        }
    }
}

// Stand-in for PictureSelector (com.luck.picture.lib.tools.PictureFileUtils).
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /**
     * A new, not yet created file for a camera shot: in outputCameraPath when given, else in the
     * app's external pictures (type 1) or movies directory (falling back to its files directory).
     */
    public static File createCameraFile(Context context, int type, String outputCameraPath) {
        File dir;
        if (!TextUtils.isEmpty(outputCameraPath)) {
            dir = new File(outputCameraPath);
        } else {
            dir = context.getExternalFilesDir(type == 1 ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        dir.mkdirs();
        String name = (type == 1 ? "IMG_" : "VID_") + System.currentTimeMillis() + (type == 1 ? ".jpg" : ".mp4");
        return new File(dir, name);
    }
}

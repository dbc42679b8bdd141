package com.syronix.camera;

import android.content.Context;

import java.io.File;

/**
 * Folders of the recorder module under one cache folder: recorded clips, and frames taken from
 * videos picked in the gallery.
 */
public final class CameraPaths {

    private static String cacheDir;

    private CameraPaths() {
    }

    /**
     * The folder the module keeps its files under; set it before {@link #init(Context)}.
     */
    public static void setCacheDir(String dir) {
        cacheDir = dir;
    }

    /**
     * Creates the folders. Without {@link #setCacheDir(String)} the app's cache folder is used.
     */
    public static void init(Context context) {
        if (cacheDir == null) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        new File(getThumbnailDir()).mkdirs();
        new File(getVideoDir()).mkdirs();
    }

    /**
     * Folder of frames taken from gallery videos, ending with a separator.
     */
    public static String getThumbnailDir() {
        return cacheDir + File.separator + "thumbnails" + File.separator;
    }

    /**
     * Folder of recorded clips, ending with a separator. A clip's frames lie beside it as
     * {@code <name>_<index>.jpg}, which the video gallery looks for under "/kankan/".
     */
    public static String getVideoDir() {
        return cacheDir + File.separator + "kankan" + File.separator;
    }
}

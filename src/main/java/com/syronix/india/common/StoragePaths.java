/*
 * Constant paths under external storage, fixed when the interface initializes: an app folder and
 * its camera subfolder, both ending in a slash, plus a two-value category enum.
 */
package com.syronix.india.common;

import android.os.Environment;

public interface StoragePaths {
    String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/com.syronix.india/";

    String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/com.syronix.india/camera/";

    enum Category {
        INDUSTRY,
        CHARACTER
    }
}

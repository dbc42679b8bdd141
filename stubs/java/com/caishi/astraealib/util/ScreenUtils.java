// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.content.Context;

/** Screen metrics in pixels. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The side of the largest square across the screen, i.e. the screen width. */
    public static int getScreenSize(Context context) {
        return getScreenWidth(context);
    }
}

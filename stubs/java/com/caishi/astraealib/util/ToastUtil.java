// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.content.Context;
import android.widget.Toast;

/** Short messages as toasts; a null context (e.g. a detached fragment) shows nothing. */
public final class ToastUtil {

    private ToastUtil() {
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(Context context, CharSequence text, int duration) {
        if (context != null) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }

    /** Same as {@link #show(Context, CharSequence, int)}. */
    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }
}

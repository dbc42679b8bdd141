package com.syronix.india.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.caishi.astraealib.AuthState;
import com.syronix.india.app.SyronixApplication;

/**
 * Builds the User-Agent of the API requests: the app's package and version, the device, then
 * the device id and the session's credential, by which the server knows the caller.
 */
class UserAgentUtil {

    /**
     * @param path the request path on the auth host, added at the end; null elsewhere
     */
    @SuppressLint("HardwareIds")
    static String getUserAgent(String path) {
        Context context = SyronixApplication.getContext();
        String app = "android";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app = info.packageName + "/" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuilder agent = new StringBuilder(app)
                .append(" (Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(")")
                .append(" deviceId=").append(TextUtils.isEmpty(deviceId) ? Build.UNKNOWN : deviceId);
        if (!TextUtils.isEmpty(AuthState.credential)) {
            agent.append("; credential=").append(AuthState.credential);
        }
        if (path != null) {
            agent.append(" ").append(path);
        }
        return agent.toString();
    }
}

// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): nothing to set up, see
// com.facebook.login.LoginManager for sign-in.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize");
    }
}

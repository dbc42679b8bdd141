// Stand-in for the Facebook SDK (com.facebook.login.LoginManager): no Facebook screen opens. A
// sign-in succeeds with the account a run or test set with setTestAccount (it becomes the current
// AccessToken and Profile) and is cancelled when none is set; the registered callback hears it on
// the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static AccessToken testToken;
    private static Profile testProfile;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The account the next sign-ins return; null (the default) makes them cancel.
     */
    public static void setTestAccount(AccessToken token, Profile profile) {
        testToken = token;
        testProfile = profile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = testToken;
        final Profile profile = testProfile;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                if (callback != null) {
                    callback.onCancel();
                }
                return;
            }
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(profile);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}

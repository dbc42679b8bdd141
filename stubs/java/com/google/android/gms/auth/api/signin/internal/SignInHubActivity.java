// Stand-in for Google Play services' sign-in screen (com.google.android.gms.auth.api.signin.internal.SignInHubActivity):
// shows nothing and closes at once, RESULT_OK when a test account is set with
// com.google.android.gms.auth.api.Auth.setTestAccount, else RESULT_CANCELED. It needs an
// <activity> entry in the app's manifest, as the real one has in the library's.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.Auth;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Auth.GoogleSignInApi.getSignInResultFromIntent(null).isSuccess() ? RESULT_OK : RESULT_CANCELED, new Intent());
        finish();
    }
}

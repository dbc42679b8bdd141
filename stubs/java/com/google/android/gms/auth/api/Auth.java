// Stand-in for Google Play services (com.google.android.gms.auth.api.Auth): Google sign-in signs in
// the account a run or test sets with setTestAccount and is cancelled when none is set.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }

    /**
     * The account the next sign-ins return; null (the default) makes them cancel.
     */
    public static void setTestAccount(GoogleSignInAccount account) {
        GoogleSignInApi.setTestAccount(account);
    }
}

// Stand-in for Google Play services (com.google.android.gms.auth.api.signin.GoogleSignInApi): see
// com.google.android.gms.auth.api.Auth.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {
    /** Status code of a cancelled sign-in (GoogleSignInStatusCodes.SIGN_IN_CANCELLED). */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignInAccount testAccount;

    /**
     * Starts the stand-in sign-in screen, which closes at once: RESULT_OK when a test account is
     * set, else RESULT_CANCELED.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    /**
     * Success with the test account when one is set, whatever the intent; else a cancelled result.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (testAccount == null) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
        }
        return new GoogleSignInResult(testAccount, new Status(0));
    }

    /** Called by Auth.setTestAccount. */
    public void setTestAccount(GoogleSignInAccount account) {
        this.testAccount = account;
    }
}

// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib;

/**
 * Credentials of the current session, shared process-wide. userId goes out as a request header,
 * so it is never null.
 */
public final class AuthState {

    /** The user id used when no account is stored (first launch, after logout). */
    public static final String defaultUserId = "";

    public static String userId = defaultUserId;

    /** The login credential; null or empty until a login succeeds. */
    public static String credential;

    private AuthState() {
    }

    /** True when a non-empty credential is held. */
    public static boolean isAuthorized() {
        return credential != null && credential.length() > 0;
    }
}

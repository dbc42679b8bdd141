// Stand-in for the Facebook SDK (com.facebook.AccessToken): the token of the account set with
// com.facebook.login.LoginManager.setTestAccount, current after a successful sign-in.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + "}";
    }
}

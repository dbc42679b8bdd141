/*
 * Network-state listener tied to one UserSession: when the reported state is 100 or 101 and that
 * session's loginState is still 0, it retries login with no callback.
 */
package com.syronix.india.app;

import com.caishi.astraealib.util.NetworkUtils;

final class SessionStateListener implements NetworkUtils.OnStateChangedListener {
    private final UserManager.UserSession session;

    private SessionStateListener(UserManager.UserSession session) {
        this.session = session;
    }

    public static NetworkUtils.OnStateChangedListener create(UserManager.UserSession session) {
        return new SessionStateListener(session);
    }

    @Override
    public void onStateChanged(int newState) {
        if ((newState == 100 || newState == 101) && session.loginState == 0) {
            session.ensureLogin(null);
        }
    }
}

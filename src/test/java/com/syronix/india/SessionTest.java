/*
 * Checks the account the app sets up when it launches against a local ApiServer. On a new install
 * one device registration gives a guest account, and after a process restart the same account is
 * signed in again with its stored credential. When the server is down, the app stays a guest on
 * the main screen. startApp launches through AppRunner and asserts that MainActivity appears;
 * waitFor here ignores the result of runner.waitFor, so only the asserts after it decide the test.
 */
package com.syronix.india;

import android.app.Activity;

import com.caishi.astraealib.AuthState;
import com.syronix.india.app.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The session that starts with the app, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private AppRunner startApp() throws Exception {
        AppRunner runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        assertTrue(main instanceof MainActivity);
        return runner;
    }

    private static void waitFor(AppRunner runner, java.util.concurrent.Callable<Boolean> done) throws Exception {
        runner.waitFor(done, 8000);
    }

    @Test
    public void newInstallRegistersGuestAndSecondStartLogsInWithStoredCredential() throws Exception {
        AppRunner runner = startApp();
        waitFor(runner, () -> UserManager.getUser().userType == 1005);
        assertEquals(1, server.userCount());
        // Exactly one device registration, and one check of that account on the server.
        assertEquals(1, server.hits("v1/user/register/device"));
        // the device's account, checked by the server, becomes the confirmed user
        assertEquals(1, server.hits("india/v1/user/check"));
        assertEquals(1005, UserManager.getUser().userType);
        String guestId = UserManager.getUser().user_id;

        // After the restart the account comes back from stored data, with no new registration.
        runner.restartProcess();
        startApp();
        // Waits until the credential login was called and AuthState holds a non-empty credential.
        waitFor(runner, () -> server.hits("v1/user/login/credential") > 0 && AuthState.isAuthorized());

        assertEquals("no second registration", 1, server.hits("v1/user/register/device"));
        assertEquals(1, server.userCount());
        // The same user_id as before the restart shows the stored account was reused.
        assertEquals(guestId, UserManager.getUser().user_id);
        assertEquals(1, server.hits("v1/user/login/credential"));
    }

    @Test
    public void refusingServerLeavesGuestOnMainScreen() throws Exception {
        // The server is stopped before the app launches, so every request of the start fails.
        server.stop();
        AppRunner runner = startApp();
        // Runs the app 1500 longer with no activity to wait for, giving the failed calls time to
        // settle before the checks.
        runner.runUntil(null, 1500);

        assertTrue(runner.front() instanceof MainActivity);
        assertTrue(UserManager.isGuest());
        assertFalse(AuthState.isAuthorized());
    }
}

package com.syronix.india;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ApiServer;

/**
 * The README's start command: the stand-in server on this machine, then the app from its
 * launcher, as a user starts it. Prints the activity that shows and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            AppRunner runner = new AppRunner(server).grantStartPermissions();
            Activity activity = runner.launch();
            System.out.println("started: " + activity.getClass().getName());
            activity = runner.runUntil(MainActivity.class, 8000);
            // let the session's first requests answer
            runner.runUntil(null, 2000);
            System.out.println("showing: " + activity.getClass().getName());
            System.out.println("texts: " + AppRunner.texts(activity));
            System.out.println("server users: " + server.userCount());
        } finally {
            server.stop();
        }
    }
}

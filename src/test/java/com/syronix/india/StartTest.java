/*
 * Checks the launch path and the main screen's tab bar. The launcher opens SplashActivity, which
 * is finishing once MainActivity comes up. The tab selection resets to home when the activity is
 * recreated, and pressing back on the Nearby tab ends the app. Each test starts its own ApiServer
 * and AppRunner with start permissions granted, launches, and waits up to 8000 for MainActivity
 * before it touches any views.
 */
package com.syronix.india;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.live.hola.chat.R;
import com.syronix.india.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's start: the launcher's splash, then the main screen with its tab bar. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launcherShowsSplashThenMainWithTabBar() throws Exception {
        AppRunner runner = new AppRunner(server).grantStartPermissions();
        Activity splash = runner.launch();
        assertTrue(splash instanceof SplashActivity);

        Activity main = runner.runUntil(MainActivity.class, 8000);

        assertTrue(main instanceof MainActivity);
        // The splash ends itself once the main screen is reached.
        assertTrue(splash.isFinishing());
        ViewGroup tabBar = main.findViewById(R.id.tab_bar);
        // five tabs and the random match in the middle
        assertEquals(6, tabBar.getChildCount());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void turningTheScreenOnAnotherTabShowsOneTab() throws Exception {
        AppRunner runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        // Moves off the home tab first, so the check after recreation shows that the selection
        // goes back to home rather than staying on Me.
        main.findViewById(R.id.tab_me).performClick();
        runner.runUntil(null, 300);

        // recreate rebuilds the activity as a screen turn does; the fragments are looked up again
        // in the new activity's fragment manager.
        FragmentActivity turned = (FragmentActivity) runner.recreate(main);
        runner.runUntil(null, 300);

        // the home tab is selected again, and only its page is shown
        assertTrue(turned.findViewById(R.id.tab_home).isSelected());
        // Tab pages are tagged main_tab_ plus their index; index 4 is the Me page, which survives
        // recreation but stays hidden.
        Fragment me = turned.getSupportFragmentManager().findFragmentByTag("main_tab_4");
        assertTrue(me.isHidden());
        assertFalse(turned.getSupportFragmentManager().findFragmentByTag("main_tab_0").isHidden());
    }

    @Test
    public void backingOutAfterTheNearbyTabEndsTheApp() throws Exception {
        AppRunner runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        main.findViewById(R.id.tab_nearby).performClick();
        runner.runUntil(null, 300);

        // Back is pressed while Nearby is shown, and the activity finishes instead of first going
        // back to the home tab.
        main.onBackPressed();
        // Finished activities are destroyed only when the runner is told to, so isDestroyed can be
        // checked right after.
        runner.destroyFinished();

        assertTrue(main.isDestroyed());
    }
}

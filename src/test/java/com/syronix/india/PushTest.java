/*
 * Drives the whole app under Robolectric against a local ApiServer, newly started for each test,
 * and checks what reaches the user from outside the app. The outside events are a like and a gift
 * sent by a second account, an IM connection from another device, a location fix, a new FCM token
 * and the event upload. Each test launches the app through AppRunner and waits for MainActivity;
 * most then act by posting to the server as the second account with post, by clicking the app's
 * views, or by creating a service the app asked to start, found with startedService. waitFor then
 * polls until the server or the app shows the effect, and results are read both from server
 * counters and from static app state such as UserManager and GlobalState.
 */
package com.syronix.india;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.content.Context;
import android.content.Intent;

import com.caishi.astraealib.util.AccountUtils;
import com.caishi.astraealib.util.PrefsUtils;
import com.live.hola.chat.R;
import com.igexin.sdk.FcmInstanceIdService;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.common.GlobalState;
import com.syronix.india.im.ChatMessenger;
import com.syronix.india.model.db.NoticeDao;
import com.syronix.india.service.LocationService;
import com.syronix.india.ui.feed.views.NoticeActivity;
import com.syronix.india.ui.usercenter.views.AlertActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages, the kick-off, the gift banner, the FCM token, the location service and the analytics upload. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * A new server per test, started with port 0; every URL here is built from server.port(), so
     * requests reach whatever port it reports.
     */
    private ApiServer server;
    /**
     * Built in startApp with the start permissions already granted, but not launched there, so a
     * test can set up the device first (the location test prepares LocationManager before
     * runner.launch).
     */
    private AppRunner runner;

    @Before
    public void startApp() throws Exception {
        server = ApiServer.start(0);
        runner = new AppRunner(server).grantStartPermissions();
    }

    @After
    public void stopServer() {
        // Runs after each test, also a failed one, so no server outlives its test.
        server.stop();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Asserts the result of runner.waitFor, so a condition still false when the 20000 limit
        // runs out fails the test; SessionTest's waitFor ignores that result.
        assertTrue(runner.waitFor(done, 20000));
    }

    /** Another user's request, signed in as the server expects. */
    private JSONObject post(String path, String userId, String credential, String json) throws Exception {
        // A null userId sends an empty userId header, and a null credential leaves the credential
        // part out of User-Agent, as for the login calls below; deviceId=other keeps these calls
        // apart from the app's own device.
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/" + path)
                .header("userId", userId == null ? "" : userId)
                .header("User-Agent", "test (Android) deviceId=other" + (credential == null ? "" : "; credential=" + credential))
                .post(RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        // try-with-resources closes the response after its body is read; a body that is not a JSON
        // object makes the JSONObject constructor throw and fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void likeOnOwnMomentArrivesAsNoticeAndShowsInNotices() throws Exception {
        runner.launch();
        runner.runUntil(MainActivity.class, 8000);
        // Nothing is added to the server until the app has called india/v2/notice/report at least
        // once.
        waitFor(() -> server.hits("india/v2/notice/report") > 0);
        String me = UserManager.getUser().user_id;
        // The moment belongs to the app's own user, so the like below lands on this user's own
        // moment.
        String moment = server.addMoment(me, "sunset", 1, null, "http://127.0.0.1/oss/a.jpg");
        server.addMember("+919800000001", "e10adc3949ba59abbe56e057f20f883e", "Asha", 0);
        // Signs the new member in through the server's own login API; its data object supplies the
        // user_id and credential that post then sends.
        JSONObject login = post("v1/user/login", null, null,
                "{\"mobile\":\"+919800000001\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\"}");
        JSONObject other = login.getJSONObject("data");

        post("india/v1/moment/like", other.getString("user_id"), other.getString("credential"),
                "{\"moment_id\":\"" + moment + "\"}");

        // Exactly one stored notice is expected for this user, so a like delivered twice keeps the
        // wait from ending.
        waitFor(() -> NoticeDao.getInstance(runner.app).query(me).size() == 1);
        assertEquals(1, AccountUtils.getUnreadNoticeCount(runner.app));
        // Opens NoticeActivity directly with page_id 1, without going through the main screen's
        // views.
        Activity notices = runner.start(new Intent(runner.app, NoticeActivity.class).putExtra("page_id", 1));
        // With null as the activity, runUntil only lets the app run for 500 so the page can fill
        // before its texts are read.
        runner.runUntil(null, 500);
        assertTrue(AppRunner.texts(notices).toString().contains("Asha"));
    }

    @Test
    public void locationServiceStartedWithAppKeepsTheFixThatNearbyReports() throws Exception {
        // The fine location permission and the GPS fix are set before runner.launch, so they are
        // in place when the app starts.
        shadowOf(runner.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) runner.app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadow = shadowOf(locations);
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(28.61);
        fix.setLongitude(77.21);
        fix.setTime(System.currentTimeMillis());
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        runner.launch();
        // Robolectric records started services without running them, so the test takes the intent
        // the app sent and creates LocationService with it itself.
        Intent started = startedService(LocationService.class);
        Robolectric.buildService(LocationService.class, started).create();
        // Right after create the service has already copied the last known fix into GlobalState;
        // 28.61 must match within 0.0001.
        assertEquals("the service keeps the fix", 28.61, com.syronix.india.common.GlobalState.latitude, 0.0001);
        Activity main = runner.runUntil(MainActivity.class, 8000);
        // The Nearby tab is only clicked after the user's type has become 1005.
        waitFor(() -> UserManager.getUser().userType == 1005);

        // the Nearby tab reports where this user is
        main.findViewById(R.id.tab_nearby).performClick();
        // The server keeps a latitude of 0 until a report arrives, so a nonzero value means the
        // Nearby tab has sent its location.
        waitFor(() -> server.location(UserManager.getUser().user_id)[0] != 0);
        String me = UserManager.getUser().user_id;
        assertEquals(28.61, server.location(me)[0], 0.0001);
        assertEquals(77.21, server.location(me)[1], 0.0001);
    }

    @Test
    public void signingInOnAnotherDeviceLogsThisOneOutWithTheKickOffNotice() throws Exception {
        runner.launch();
        runner.runUntil(MainActivity.class, 8000);
        // The second connection is only made once this device's IM connection is up.
        waitFor(ChatMessenger::isConnected);
        String me = UserManager.getUser().user_id;

        // the same account's IM connects on another device
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.port()
                + "/stub/im/poll?userId=" + me + "&session=other-device&connect=1").build()).execute().close();

        // The kick-off reaches the app through IM, so up to 15000 is allowed for AlertActivity to
        // come to the front.
        Activity alert = runner.runUntil(AlertActivity.class, 15000);
        assertTrue(alert instanceof AlertActivity);
        // The logout flag is already stored in pref_user before the user answers the dialog.
        assertTrue(PrefsUtils.getBoolean(alert, "pref_user", "key_logout", false));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(alert.getString(R.string.msg_kick_off), shadowOf(dialog).getMessage().toString());
        // Pressing the positive button is what leads on to LoginActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(runner.runUntil(LoginActivity.class, 3000) instanceof LoginActivity);
    }

    @Test
    public void giftFromAnotherUserShowsItsBanner() throws Exception {
        runner.launch();
        runner.runUntil(MainActivity.class, 8000);
        waitFor(() -> server.hits("india/v2/notice/report") > 0);
        // The member is added only after the app's first notice report, as in the like test.
        server.addMember("+919800000001", "e10adc3949ba59abbe56e057f20f883e", "Asha", 1000);
        JSONObject other = post("v1/user/login", null, null,
                "{\"mobile\":\"+919800000001\",\"pwd\":\"e10adc3949ba59abbe56e057f20f883e\"}").getJSONObject("data");

        // The gift is sent by the second account to the app's own user, so the banner should carry
        // the sender's name.
        post("india/v1/pay/gift", other.getString("user_id"), other.getString("credential"),
                "{\"des_user_id\":\"" + UserManager.getUser().user_id + "\",\"giftNo\":\"G001\"}");

        // the banner slides by in 5 s: frames come with the device's clock, not all at once
        ShadowChoreographer.setPaused(true);
        // The banner is looked for among every view added to the window manager, not in the front
        // activity's own hierarchy.
        ShadowWindowManagerImpl windows = Shadow.extract(runner.app.getSystemService(Context.WINDOW_SERVICE));
        waitFor(() -> windows.getViews().stream().anyMatch(v -> AppRunner.texts(v).contains("Asha")));
    }

    @Test
    public void newInstallHandsItsFcmTokenToThePushClient() throws Exception {
        runner.launch();
        runner.runUntil(MainActivity.class, 8000);
        // The app must already have started FcmInstanceIdService with the INSTANCE_ID_EVENT
        // action; the test then creates it and runs one start command (flags 0, startId 1).
        Intent event = startedService(FcmInstanceIdService.class);
        assertEquals("com.google.firebase.INSTANCE_ID_EVENT", event.getAction());
        Robolectric.buildService(FcmInstanceIdService.class, event).create().startCommand(0, 1);
        // The token is looked up on the server under GlobalState.cachedName.
        waitFor(() -> server.pushToken(GlobalState.cachedName) != null);
        assertTrue(server.pushToken(GlobalState.cachedName).startsWith("FCM_"));
    }

    /** The intent that started the service, of those the app has started. */
    private Intent startedService(Class<?> service) {
        // Each getNextStartedService call removes the intent it returns, so intents of other
        // services skipped here are gone for later lookups, and a second lookup of the same
        // service fails.
        for (Intent next; (next = shadowOf(runner.app).getNextStartedService()) != null; ) {
            if (service.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Reached when no started intent names this class, which fails the test.
        throw new AssertionError(service + " was not started");
    }

    @Test
    public void eventsAreUploadedToTheLogEndpoint() throws Exception {
        runner.launch();
        runner.runUntil(MainActivity.class, 8000);
        // Passes once the app has called india/v1/log/submit at least once; what was uploaded is
        // not checked.
        waitFor(() -> server.hits("india/v1/log/submit") > 0);
    }
}

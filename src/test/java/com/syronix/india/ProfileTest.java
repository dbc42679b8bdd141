/*
 * End-to-end Robolectric tests that drive the app's discovery tab, nearby radar, recommended list
 * and a member's profile screen against an ApiServer started on a free local port for each test.
 * Each test gets a new server seeded with Asha, the member the app signs in as, and a second
 * member Bala. Peer acts for other members by calling the server's HTTP API directly, while
 * AppRunner launches the app, steps it and waits for conditions. Assertions check both what the
 * screen shows and the server's own record of hits, relations and cached files. startAsGuest or
 * signedIn must run before any step that reads runner.front().
 */
package com.syronix.india;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caishi.astraealib.util.FileCache;
import com.caishi.astraealib.util.Md5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.hola.chat.R;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.ui.usercenter.views.RatingActivity;
import com.syronix.india.ui.usercenter.views.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.ApiServer;

import static com.syronix.india.AppRunner.click;
import static com.syronix.india.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discovery, nearby, user lists and a user's profile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The number as typed into the login form; the server holds the member under "91" followed by
     * it, and Peer.login for Asha passes that longer form.
     */
    private static final String MOBILE = "9876543210";
    /**
     * The server stores only the MD5 of this value; Peer.login hashes it the same way before
     * sending it.
     */
    private static final String PASSWORD = "secret123";

    /**
     * Started anew before each test, so relations, moments and hit counts never carry over from
     * one test to the next.
     */
    private ApiServer server;
    /**
     * Asha's user id as returned by addMember; signedIn waits until the app's current user has
     * this id, and relation(me, ...) reads her links.
     */
    private String me;
    /**
     * A second member, already logged in over HTTP, whose id and credential let a test act as Bala
     * without going through the app.
     */
    private Peer bala;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port; Peer builds its base URL from port()
        // afterwards.
        server = ApiServer.start(0);
        me = server.addMember("91" + MOBILE, Md5Util.md5(PASSWORD), "Asha", 0);
        // Bala's password is derived from his mobile inside Peer.member, so it is not kept here.
        bala = Peer.member(server, "919876500001", "Bala");
    }

    @After
    public void stopServer() {
        // Stops the server after every test, so the next test's start(0) gets a fresh instance.
        server.stop();
    }

    @Test
    public void discoveryShowsFollowedUsersMomentsThenRecommendedUsers() throws Exception {
        // Bala's moment exists before the app starts, so the first load of the followed feed can
        // already hold it.
        bala.publish("Hello from Bala");
        // Chandra has no moment and is followed by nobody; the test looks for her only after
        // switching to the recommended tab.
        Peer.member(server, "919876500002", "Chandra");
        // Asha follows Bala over HTTP rather than through the UI, giving the discovery tab's
        // followed feed someone to show.
        Peer.login(server, "91" + MOBILE, PASSWORD).call("india/v1/user/follow", json("user_id", bala.id));
        AppRunner runner = signedIn();
        Activity main = runner.front();

        main.findViewById(R.id.tab_discovery).performClick();
        // waitFor steps the app until the condition holds or 10 s pass and ignores the outcome, so
        // the assertion after it is what fails on a timeout.
        waitFor(runner, () -> AppRunner.texts(main).contains("Hello from Bala"));
        assertTrue(AppRunner.texts(main).contains("Hello from Bala"));
        // Confirms the app asked the server's followed-moments endpoint at least once.
        assertTrue(server.hits("india/v2/moment/follow") > 0);

        // Clicks the view under discovery_tabs that shows the recommend string.
        click(main.findViewById(R.id.discovery_tabs), main.getString(R.string.recommend));
        waitFor(runner, () -> AppRunner.texts(main).contains("Chandra"));
        assertTrue(AppRunner.texts(main).contains("Chandra"));
    }

    @Test
    public void followFromRecommendedListLeavesTheList() throws Exception {
        AppRunner runner = signedIn();
        Activity main = runner.front();
        main.findViewById(R.id.tab_discovery).performClick();
        click(main.findViewById(R.id.discovery_tabs), main.getString(R.string.recommend));
        waitFor(runner, () -> AppRunner.texts(main).contains("Bala"));

        // Taps the button inside the RecyclerView row that shows Bala.
        runner.tap(row(main, "Bala").findViewById(R.id.btn));
        // relation gives Asha's flags toward Bala; in these tests index 0 turns true after a
        // follow and index 1 after a blacklist.
        waitFor(runner, () -> server.relation(me, bala.id)[0]);

        assertTrue(server.relation(me, bala.id)[0]);
        // runUntil with a null class only steps the app for 500 ms, giving the list time to drop
        // the followed row before the text check.
        runner.runUntil(null, 500);
        assertFalse(AppRunner.texts(main).contains("Bala"));
    }

    @Test
    public void nearbyTabLocatesDeviceAndShowsNearbyUserWhoseProfileOpens() throws Exception {
        // Bala reports a position 0.01 degrees north and east of the device's fix below, so the
        // server has a nearby user to return.
        bala.call("india/v3/homepage/near", json("latitude", 28.61, "longitude", 77.21, "batch", 0));
        // Started as a guest: the nearby flow is exercised without signing in.
        AppRunner runner = startAsGuest();
        // Fine location is granted before the nearby tab opens, so the app may read the fix set up
        // below.
        shadowOf(runner.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) runner.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.60);
        here.setLongitude(77.20);
        here.setTime(System.currentTimeMillis());
        // The shadow returns this fix as the GPS provider's last known location, stamped with the
        // current time.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity main = runner.front();

        main.findViewById(R.id.tab_nearby).performClick();
        // Each nearby user is added as a child of this container, so its child count is the number
        // of users shown.
        ViewGroup radar = main.findViewById(R.id.container);
        waitFor(runner, () -> radar.getChildCount() > 0);

        assertEquals(1, radar.getChildCount());
        // The nearby answer is also written to the file cache as nearby.json, and that copy must
        // name Bala.
        assertTrue(FileCache.read(main, "nearby.json").contains(bala.id));
        // Clicking Bala's radar view opens his profile; the wait on user/info/id ensures the name
        // shown came from the server's answer.
        radar.getChildAt(0).performClick();
        Activity profile = runner.runUntil(UserFeedActivity.class, 3000);
        waitFor(runner, () -> server.hits("india/v1/user/info/id") > 0);
        assertTrue(AppRunner.texts(profile).contains("Bala"));
    }

    @Test
    public void refusedFollowShowsTheServersMessageAndKeepsTheRow() throws Exception {
        AppRunner runner = startAsGuest();
        Activity main = runner.front();
        main.findViewById(R.id.tab_discovery).performClick();
        click(main.findViewById(R.id.discovery_tabs), main.getString(R.string.recommend));
        // The same recommended list as for a signed-in member, reached while still the guest
        // account.
        waitFor(runner, () -> AppRunner.texts(main).contains("Bala"));

        // the device's own account has not signed up: the server refuses it a follow
        runner.tap(row(main, "Bala").findViewById(R.id.btn));
        // The hit count rises when the request arrives, possibly before its answer is handled, so
        // a further 500 ms step follows before the toast is read.
        waitFor(runner, () -> server.hits("india/v1/user/follow") > 0);
        runner.runUntil(null, 500);

        // The toast text is the message the server sent with its refusal.
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        // The row stays in the list because the follow was refused.
        assertTrue(AppRunner.texts(main).contains("Bala"));
    }

    @Test
    public void profileShowsPostsAndRatingAndFollowsBlocksAndReportsTheUser() throws Exception {
        bala.publish("Bala's first post");
        // Builds {"type":"INDUSTRY","labels":["Medicine"]}; json() holds only flat values, so the
        // labels array is added afterwards.
        JsonObject industry = json("type", "INDUSTRY");
        JsonArray labels = new JsonArray();
        labels.add("Medicine");
        industry.add("labels", labels);
        bala.call("india/v2/userlabel/save", industry);
        AppRunner runner = signedIn();
        Activity main = runner.front();
        main.findViewById(R.id.tab_discovery).performClick();
        click(main.findViewById(R.id.discovery_tabs), main.getString(R.string.recommend));
        waitFor(runner, () -> AppRunner.texts(main).contains("Bala"));
        // Tapping the nickname, not the follow button, opens the profile.
        runner.tap(row(main, "Bala").findViewById(R.id.tv_nickname));
        Activity profile = runner.runUntil(UserFeedActivity.class, 3000);
        waitFor(runner, () -> server.hits("india/v1/user/info/id") > 0);
        assertTrue(AppRunner.texts(profile).contains("Bala"));
        waitFor(runner, () -> AppRunner.texts(profile).contains("Bala's first post"));
        assertTrue(AppRunner.texts(profile).contains("Bala's first post"));
        // Switches to the profile tab, where the industry row lives, and lets it lay out.
        click(profile.findViewById(R.id.user_tabs), profile.getString(R.string.profile));
        runner.runUntil(null, 300);
        // the industry label the server has for the user, shown once
        ViewGroup industryRow = profile.findViewById(R.id.linear_industry);
        assertTrue(industryRow.isShown());
        assertEquals(1, industryRow.getChildCount());
        assertEquals("Medicine", ((TextView) industryRow.getChildAt(0)).getText().toString());
        // The rating group opens RatingActivity for the shown user, checked through its user_id
        // extra.
        profile.findViewById(R.id.group_rating).performClick();
        Activity rating = runner.runUntil(RatingActivity.class, 3000);
        assertEquals(bala.id, rating.getIntent().getStringExtra("user_id"));
        // Finished so it does not stay in front for the follow and menu steps on the profile.
        rating.finish();

        profile.findViewById(R.id.follow).performClick();
        waitFor(runner, () -> server.relation(me, bala.id)[0]);
        assertTrue(server.relation(me, bala.id)[0]);

        // The header menu opens a dialog; its blacklist item opens a second dialog to confirm, so
        // getLatestDialog is read again for each click.
        profile.findViewById(R.id.header_tv_menu).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.blacklist));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.confirm));
        waitFor(runner, () -> server.relation(me, bala.id)[1]);
        assertTrue(server.relation(me, bala.id)[1]);
        // The block also reaches the IM client's local blacklist, read through reflection by
        // imBlacklist.
        assertTrue(imBlacklist().contains(bala.id));

        profile.findViewById(R.id.header_tv_menu).performClick();
        // Same menu, report item this time: it opens ReportActivity for Bala.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.report));
        Activity report = runner.runUntil(ReportActivity.class, 3000);
        assertTrue(report instanceof ReportActivity);
        assertEquals(bala.id, report.getIntent().getStringExtra("user_id"));
    }

    // ---- helpers ----

    private AppRunner startAsGuest() throws Exception {
        // Launches the app with its start permissions granted, then waits for MainActivity and for
        // the current user's type to become 1005.
        AppRunner runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        assertTrue(runner.runUntil(MainActivity.class, 8000) instanceof MainActivity);
        waitFor(runner, () -> UserManager.getUser().userType == 1005);
        return runner;
    }

    /** Starts the app and logs in with the member's mobile and password from the Me tab. */
    private AppRunner signedIn() throws Exception {
        AppRunner runner = startAsGuest();
        Activity main = runner.front();
        main.findViewById(R.id.tab_me).performClick();
        // Lets the Me tab lay out before its login button is clicked.
        runner.runUntil(null, 300);
        main.findViewById(R.id.login).performClick();
        Activity login = runner.runUntil(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(PASSWORD);
        // Lets the typed fields settle before the OK button is pressed.
        runner.runUntil(null, 400);
        login.findViewById(R.id.iv_ok).performClick();
        // Waits both for Asha's id and for the login screen to close, so main is in front again
        // for the caller.
        waitFor(runner, () -> me.equals(UserManager.getUser().user_id) && login.isFinishing());
        assertEquals(me, UserManager.getUser().user_id);
        // Returns to the home tab so every caller starts from the same tab.
        main.findViewById(R.id.tab_home).performClick();
        return runner;
    }

    private static void waitFor(AppRunner runner, Callable<Boolean> done) throws Exception {
        // One 10 s limit for every wait in these tests; runner.waitFor's result is dropped, so
        // callers assert afterwards.
        runner.waitFor(done, 10000);
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the view showing the text to the ancestor whose parent is a RecyclerView,
        // which is the list row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> imBlacklist() throws Exception {
        // Reads the private blacklist field of the RongIMClient singleton by reflection and casts
        // it to a set of user ids.
        java.lang.reflect.Field field = RongIMClient.class.getDeclaredField("blacklist");
        field.setAccessible(true);
        return (Set<String>) field.get(RongIMClient.getInstance());
    }

    private static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        // Takes key, value pairs in turn with String keys: numbers stay numbers, any other value
        // becomes String.valueOf, so json("batch", 0) gives {"batch":0} and a Boolean true would
        // give "true". An odd count of arguments throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else {
                o.addProperty((String) pairs[i], String.valueOf(v));
            }
        }
        return o;
    }

    /** Another member of the server, using it over HTTP. */
    static final class Peer {
        /**
         * One client shared by every Peer in every test.
         */
        private static final OkHttpClient HTTP = new OkHttpClient();
        /**
         * Root URL of the server on loopback, ending in a slash so paths append directly.
         */
        private final String base;
        /**
         * Both null until login; call sends them as empty headers while they are, as for the login
         * request itself.
         */
        String id, credential;

        private Peer(ApiServer server) {
            base = "http://127.0.0.1:" + server.port() + "/";
        }

        static Peer member(ApiServer server, String mobile, String nickname) throws Exception {
            // The password is "pw" followed by the mobile: 919876500001 gets pw919876500001, and
            // login receives the same plain value.
            server.addMember(mobile, Md5Util.md5("pw" + mobile), nickname, 0);
            return login(server, mobile, "pw" + mobile);
        }

        static Peer login(ApiServer server, String mobile, String password) throws Exception {
            Peer p = new Peer(server);
            // Sends the MD5 of the password, matching what addMember stored, and reads user_id and
            // credential from the answer's data object.
            JsonObject user = p.call("v1/user/login", json("mobile", mobile, "pwd", Md5Util.md5(password)))
                    .getAsJsonObject("data");
            p.id = user.get("user_id").getAsString();
            p.credential = user.get("credential").getAsString();
            return p;
        }

        /** A free moment with one photo. */
        void publish(String content) throws Exception {
            // Builds {"content":..., "status":1,
            // "images":{"big":[{"image_url":base+"oss/p.jpg","width":100,"height":100}]}} and
            // publishes it as this peer.
            JsonArray photos = new JsonArray();
            photos.add(json("image_url", base + "oss/p.jpg", "width", 100, "height", 100));
            JsonObject images = new JsonObject();
            images.add("big", photos);
            JsonObject moment = json("content", content, "status", 1);
            moment.add("images", images);
            call("india/v1/moment/publish", moment);
        }

        JsonObject call(String path, JsonObject body) throws Exception {
            // Posts the body as UTF-8 JSON when one is given and otherwise sends a GET, always
            // with the peer's userId and credential headers.
            Request.Builder request = new Request.Builder().url(base + path)
                    .header("userId", id == null ? "" : id)
                    .header("credential", credential == null ? "" : credential);
            if (body != null) {
                request.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
            }
            // The response is closed by try-with-resources once its body has been read.
            try (Response response = HTTP.newCall(request.build()).execute()) {
                JsonObject answer = JsonParser.parseString(response.body().string()).getAsJsonObject();
                // Fails the test, showing the whole answer, unless its code is 10000.
                assertEquals(answer.toString(), 10000, answer.get("code").getAsInt());
                return answer;
            }
        }
    }
}

package com.syronix.india;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.caishi.astraealib.util.AccountUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.hola.chat.R;
import com.syronix.india.app.UserManager;
import com.syronix.india.call.CallActivity;
import com.syronix.india.call.CallManager;
import com.syronix.india.call.CallSession2;
import com.syronix.india.call.view.ChatFragment;
import com.syronix.india.model.db.UserInfoDao;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.ui.splash.SplashActivity;
import com.syronix.india.util.Codec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.agora.rtc.RtcEngine;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paid video calls between the app's user and a second user, whom the test drives over the
 * server's HTTP API and the IM stand-in's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Started fresh for each test and stopped in stopServer.
     */
    private ApiServer server;
    /**
     * Set by startAppAs; stays null in a test that never launches the app, and stopServer checks
     * for that.
     */
    private AppRunner runner;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() throws Exception {
        if (runner != null) {
            // the app's calls and screens end with its process
            runner.restartProcess();
        }
        server.stop();
    }

    @Test
    public void callFromProfileInvitesPeerAndOpensCallScreen() throws Exception {
        // Only the caller has coins: 1000 are redeemed, while the callee starts with none.
        Peer me = Peer.signUp(server, "Caller", 1).coins(server, 1000);
        Peer peer = Peer.signUp(server, "Callee", 2);
        Activity main = startAppAs(me);

        Activity profile = openProfile(main, peer);
        // Granted before the click, so the video call can start without a permission prompt.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        click(profile.findViewById(R.id.video_chat));

        Activity call = runner.runUntil(CallActivity.class, 8000);
        assertTrue(call instanceof CallActivity);
        assertTrue(fragment(call) instanceof ChatFragment);
        JsonObject invite = peer.awaitCommand(runner, "INVITE");
        assertEquals(me.id, invite.get("from").getAsString());
        assertEquals(CallManager.getSession().getChannel(), invite.get("channel").getAsString());
        // The invite's data field is itself a JSON string, so it is parsed a second time to reach
        // callType.
        JsonObject caller = JsonParser.parseString(invite.get("data").getAsString()).getAsJsonObject();
        assertEquals("NORMAL", caller.get("callType").getAsString());
        // The server saw exactly one call request for this outgoing call.
        assertEquals(1, server.hits("india/v2/im/call/request"));
    }

    @Test
    public void callFromTheFollowingListOfTheMeTab() throws Exception {
        Peer me = Peer.signUp(server, "Caller", 1).coins(server, 1000);
        Peer peer = Peer.signUp(server, "Callee", 2);
        // The follow makes the callee appear in the following list on the Me tab.
        server.addFollow(me.id, peer.id);
        Activity main = startAppAs(me);
        click(main.findViewById(R.id.tab_me));
        click(main.findViewById(R.id.mine_frame_following));

        Activity list = runner.runUntil(com.syronix.india.ui.usercenter.views.ListActivity.class, 3000);
        waitFor(() -> AppRunner.texts(list).contains("Callee"));
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // The call button sits inside the list row, so it is tapped through the runner rather than
        // clicked directly.
        runner.tap(list.findViewById(R.id.call_state));
        assertTrue(runner.runUntil(CallActivity.class, 8000) instanceof CallActivity);
        assertEquals(me.id, peer.awaitCommand(runner, "INVITE").get("from").getAsString());
    }

    @Test
    public void incomingInviteRingsAndAnswerJoinsTheCall() throws Exception {
        Peer me = Peer.signUp(server, "Callee", 2);
        Peer peer = Peer.signUp(server, "Caller", 1).coins(server, 1000);
        startAppAs(me);

        // The channel comes from the server's call request and is sent to the app in the IM
        // invite.
        String channel = peer.invite(me);
        Activity call = runner.runUntil(CallActivity.class, 10000);
        assertTrue(call instanceof CallActivity);
        // The app reports RINGING to the caller while its answer dialog is up.
        assertNotNull(peer.awaitCommand(runner, "RINGING"));
        AlertDialog ringing = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button answers the call; the negative one declines it.
        ringing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(channel, peer.awaitCommand(runner, "ACCEPT").get("channel").getAsString());
        // Answering sends ACCEPT on the same channel and moves the session into CALLING.
        assertEquals(CallSession2.CallState.CALLING, ((com.syronix.india.call.CallSession) CallManager.getSession()).getState());
    }

    @Test
    public void callRequestBringsTheAppForwardFromTheBackgroundToRing() throws Exception {
        Peer me = Peer.signUp(server, "Callee", 2);
        Peer peer = Peer.signUp(server, "Caller", 1).coins(server, 1000);
        startAppAs(me);
        runner.background();
        // Only activities started after the app went to the background count toward the check
        // below.
        runner.started.clear();

        // the server's push for the request comes before the IM invite
        JsonObject keys = peer.requestCall(me);
        waitFor(() -> runner.started.contains(SplashActivity.class));
        assertTrue(runner.started.contains(SplashActivity.class));
        // The IM invite is sent with the same keys the request returned, so it names the same
        // channel.
        peer.invite(me, keys);
        assertTrue(runner.runUntil(CallActivity.class, 15000) instanceof CallActivity);
    }

    @Test
    public void inviteWhileOnTheCallScreenIsAnsweredBusy() throws Exception {
        Peer me = Peer.signUp(server, "Seeker", 1);
        Peer other = Peer.signUp(server, "Caller", 2).coins(server, 1000);
        // The match tab opens the call screen without any call; an invite that arrives while it is
        // open gets a MESSAGE reply.
        click(startAppAs(me).findViewById(R.id.tab_match));
        assertTrue(runner.runUntil(CallActivity.class, 3000) instanceof CallActivity);

        other.invite(me);
        JsonObject reply = other.awaitCommand(runner, "MESSAGE");
        // The reply's data is a JSON string whose message field carries the busy marker.
        assertEquals("BUSYING", JsonParser.parseString(reply.get("data").getAsString()).getAsJsonObject()
                .get("message").getAsString());
    }

    @Test
    public void declinedInviteTellsPeerAndServer() throws Exception {
        Peer me = Peer.signUp(server, "Callee", 2);
        Peer peer = Peer.signUp(server, "Caller", 1).coins(server, 1000);
        startAppAs(me);

        peer.invite(me);
        Activity call = runner.runUntil(CallActivity.class, 10000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Declining sends REJECT to the caller, and the app reports the rejection to the server
        // exactly once.
        assertNotNull(peer.awaitCommand(runner, "REJECT"));
        waitFor(() -> server.hits("india/v2/im/call/reject") > 0);
        assertEquals(1, server.hits("india/v2/im/call/reject"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void hangUpAfterVideoChargesCallerAndOpensRating() throws Exception {
        Peer me = Peer.signUp(server, "Caller", 1).coins(server, 1000);
        Peer peer = Peer.signUp(server, "Callee", 2);
        Activity call = inCallWith(me, peer);

        click(call.findViewById(R.id.hangup));
        runner.runUntil(null, 300);
        // The finished call screen is destroyed, so that the rating screen can come to the front.
        runner.destroyFinished();

        Activity rating = runner.runUntil(com.syronix.india.ui.usercenter.views.VideoRatingActivity.class, 5000);
        assertTrue(rating instanceof com.syronix.india.ui.usercenter.views.VideoRatingActivity);
        waitFor(() -> server.hits("india/v2/im/call/hangup") > 0);
        // the first minute's fee went from the caller to the callee
        assertEquals(1000 - 100, server.balance(me.id));
        assertEquals(100, server.balance(peer.id));
        assertNotNull(peer.awaitCommand(runner, "CLOSE"));
    }

    @Test
    public void giftInCallIsPaidAndReachesPeer() throws Exception {
        Peer me = Peer.signUp(server, "Caller", 1).coins(server, 1000);
        Peer peer = Peer.signUp(server, "Callee", 2);
        Activity call = inCallWith(me, peer);

        click(call.findViewById(R.id.gifts));
        runner.runUntil(null, 1000);
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        android.support.v7.widget.RecyclerView gifts = menu.findViewById(R.id.rv);
        // Picks the first gift in the menu and confirms it.
        runner.tap(gifts.getChildAt(0));
        menu.findViewById(R.id.tv_confirm).performClick();

        JsonObject sent = peer.awaitCommand(runner, "MESSAGE");
        JsonObject chat = JsonParser.parseString(sent.get("data").getAsString()).getAsJsonObject();
        // The gift arrives as a chat MESSAGE of type 2, whose message field is again a JSON string
        // holding the gift, including its price.
        assertEquals(2, chat.get("type").getAsInt());
        JsonObject gift = JsonParser.parseString(chat.get("message").getAsString()).getAsJsonObject();
        // The balance already paid the first minute's 100; a gift priced 50, for example, would
        // leave 1000 - 100 - 50 = 850.
        assertEquals(1000 - 100 - gift.get("price").getAsLong(), server.balance(me.id));
    }

    @Test
    public void randomMatchWithFemaleFilterInvitesAFemaleUser() throws Exception {
        Peer me = Peer.signUp(server, "Seeker", 1).coins(server, 1000);
        // A male user also exists, so an invite reaching the woman shows that the female filter
        // chose her.
        Peer.signUp(server, "Man", 1);
        Peer woman = Peer.signUp(server, "Woman", 2);
        click(startAppAs(me).findViewById(R.id.tab_match));
        Activity call = runner.runUntil(CallActivity.class, 3000);
        runner.runUntil(null, 500);
        // Closes the dialog the match screen shows on opening, which would otherwise sit in front
        // of its buttons.
        ShadowDialog.getLatestDialog().dismiss();

        click(call.findViewById(R.id.sel_female));
        // The first press fills random_info on the user; only the second press, made after that,
        // sends the random invite.
        click(call.findViewById(R.id.btn_start));
        waitFor(() -> UserManager.getUser().random_info != null);
        click(call.findViewById(R.id.btn_start));

        JsonObject invite = woman.awaitCommand(runner, "INVITE");
        assertEquals("RANDOM", JsonParser.parseString(invite.get("data").getAsString()).getAsJsonObject()
                .get("callType").getAsString());
        // After the random invite the call screen shows the waiting fragment.
        assertTrue(fragment(call) instanceof com.syronix.india.call.view.RandomWaitFragment);
    }

    @Test
    public void shareSharesAndCopiesTheInviteLink() throws Exception {
        Peer me = Peer.signUp(server, "Sharer", 1);
        click(startAppAs(me).findViewById(R.id.tab_match));
        Activity call = runner.runUntil(CallActivity.class, 3000);
        runner.runUntil(null, 500);
        ShadowDialog.getLatestDialog().dismiss();
        // The link built from the server port and the sharer's id; both the share text and the
        // clipboard must carry it.
        String link = "http://127.0.0.1:" + server.port() + "/static/share.html?userId=" + me.id;

        click(call.findViewById(R.id.share));
        // Confirms the first dialog; the menu is the dialog that opens after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(menu, app().getString(R.string.label_share));
        android.content.Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text only has to end with the link, so text before it is allowed.
        assertTrue(((android.content.Intent) chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getStringExtra(android.content.Intent.EXTRA_TEXT).endsWith(link));
        clickText(menu, app().getString(R.string.widget_copy_link));

        android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                app().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The link is copied to the clipboard as a uri, not as text.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
    }

    // ---- helpers ----

    /**
     * The app's user calls the peer from the peer's page; the peer accepts and its video comes:
     * the call screen with billing started.
     */
    private Activity inCallWith(Peer me, Peer peer) throws Exception {
        // Starts signed in as the caller and calls the peer from the peer's page, the same path as
        // the first test.
        Activity main = startAppAs(me);
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        click(openProfile(main, peer).findViewById(R.id.video_chat));
        Activity call = runner.runUntil(CallActivity.class, 8000);
        JsonObject invite = peer.awaitCommand(runner, "INVITE");
        // The peer accepts on the channel named in the app's invite.
        peer.command(me, "ACCEPT", invite.get("channel").getAsString(), null);
        waitFor(() -> ((com.syronix.india.call.CallSession) CallManager.getSession()).getState()
                == CallSession2.CallState.CALLING);
        // Reports a remote user joining the RTC channel; together with the state change above,
        // this is what makes the app report the call start to the server.
        RtcEngine.remoteUserJoined(42);
        waitFor(() -> server.hits("india/v2/im/call/start") > 0);
        // Lets the call run after billing has started, before the caller goes on.
        runner.runUntil(null, 1500);
        return call;
    }

    /** A user's click on a view, and the frame after it. */
    private void click(View view) throws Exception {
        // Fails the test if the view has no click listener, so a click that does nothing cannot
        // pass silently.
        assertTrue(view.performClick());
        runner.runUntil(null, 100);
    }

    /** Clicks the view that shows the text. */
    private static boolean clickText(View view, String text) {
        // Depth-first search of the view tree: a TextView, or a subclass such as a Button, whose
        // text equals the given text is clicked, and the first match ends the search.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // False when no view in the tree shows the text; callers here ignore this result.
        return false;
    }

    private android.app.Application app() {
        return runner.app;
    }

    /** The app starts as the user who signed in on an earlier run. */
    private Activity startAppAs(Peer user) throws Exception {
        // Assigns the field that stopServer uses to restart the app.
        runner = new AppRunner(server).grantStartPermissions();
        UserInfo info = new UserInfo();
        info.user_id = user.id;
        info.user_no = user.no;
        info.nickname = user.nickname;
        info.credential = user.credential;
        info.userType = 1005;
        // Stores the Peer's user with its credential, so that on launch the app resumes as that
        // user without signing in.
        UserInfoDao.getInstance(runner.app).save(info);
        AccountUtils.setInitialized(runner.app, true);
        AccountUtils.setUserId(runner.app, user.id);
        // Turns off the call-fee tip, which would otherwise come up during the call flows.
        AccountUtils.setShowCallFeeTip(runner.app, false);
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        assertTrue(main instanceof MainActivity);
        // Every call command travels over the IM tunnel, so no test may go on before it is ready.
        waitFor(CallManager::isTunnelReady);
        assertTrue("IM connected", CallManager.isTunnelReady());
        return main;
    }

    /** The other user's page, as the app opens it from a card. */
    private Activity openProfile(Activity main, Peer peer) throws Exception {
        // Only the id and nickname are filled, enough for openUserFeed to open the page.
        UserInfo info = new UserInfo();
        info.user_id = peer.id;
        info.nickname = peer.nickname;
        ((BaseActivity) main).openUserFeed(info);
        Activity profile = runner.runUntil(com.syronix.india.ui.homepage.UserFeedActivity.class, 5000);
        assertTrue(profile instanceof com.syronix.india.ui.homepage.UserFeedActivity);
        // Lets the page load before its video_chat button is used.
        runner.runUntil(null, 1000);
        return profile;
    }

    private static Fragment fragment(Activity call) {
        // The call screen shows its current step, ChatFragment or RandomWaitFragment, in
        // R.id.container.
        return ((CallActivity) call).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Call flows get a 10-second limit for every wait.
        runner.waitFor(done, 10000);
    }

    /** A user of the server driven over HTTP, with the IM stand-in's channel. */
    static final class Peer {
        /**
         * Every request body is sent with this content type.
         */
        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        /**
         * One client shared by every Peer.
         */
        private static final OkHttpClient HTTP = new OkHttpClient();
        private final String base;
        /**
         * All four are filled by signUp; id and credential go as headers on every later request.
         */
        String id, no, nickname, credential;
        /**
         * The highest messageId already read, so that each poll asks only for newer messages.
         */
        private long lastMessage;
        /**
         * Commands received but not yet awaited; a wait for one command keeps the others here for
         * later waits.
         */
        private final List<JsonObject> commands = new ArrayList<>();

        private Peer(ApiServer server) {
            base = "http://127.0.0.1:" + server.port() + "/";
        }

        /** Signs up with a partner account and sets the nickname and gender. */
        static Peer signUp(ApiServer server, String nickname, int gender) throws Exception {
            Peer p = new Peer(server);
            JsonObject body = new JsonObject();
            body.addProperty("partnerTypeId", "05");
            // nanoTime makes the partner id unique, so two sign-ups with the same nickname still
            // get separate accounts.
            body.addProperty("partnerUId", nickname + System.nanoTime());
            body.addProperty("accessToken", "token");
            body.addProperty("nickName", nickname);
            // The login answer's data holds the new user's ids and credential, which are set
            // before the update below, because that request authenticates with them.
            JsonObject user = p.call("v1/user/partner/login", body).getAsJsonObject("data");
            p.id = user.get("user_id").getAsString();
            p.no = user.get("user_no").getAsString();
            p.nickname = user.get("nickname").getAsString();
            p.credential = user.get("credential").getAsString();
            JsonObject update = new JsonObject();
            update.addProperty("gender", gender);
            p.call("india/v1/user/info/update", update);
            return p;
        }

        /** Redeems a code worth the coins. */
        Peer coins(ApiServer server, long coins) throws Exception {
            JsonObject body = new JsonObject();
            body.addProperty("code", server.addRedeemCode(coins));
            JsonObject answer = call("india/v2/pay/vir/recharge", body);
            // The answer's code must be 10000; if not, the whole answer becomes the assertion
            // message.
            assertEquals(answer.toString(), 10000, answer.get("code").getAsInt());
            return this;
        }

        /** Asks the server for a call to the user and invites them over the IM; the channel. */
        String invite(Peer callee) throws Exception {
            return invite(callee, requestCall(callee));
        }

        /** Asks the server for a call to the user: the channel and its keys. */
        JsonObject requestCall(Peer callee) throws Exception {
            JsonObject body = new JsonObject();
            body.addProperty("channelName", "");
            body.addProperty("callerUserId", id);
            body.addProperty("callerUserNo", no);
            body.addProperty("calledUserId", callee.id);
            body.addProperty("calledUserNo", callee.no);
            JsonObject answer = call("india/v2/im/call/request", body);
            // The data.result string is passed through Codec.decode and parsed as JSON; its inner
            // result object holds the channelName and targetChannelKey that invite uses.
            String result = Codec.decode(answer.getAsJsonObject("data").get("result").getAsString());
            return JsonParser.parseString(result).getAsJsonObject().getAsJsonObject("result");
        }

        /** Invites the user over the IM to the requested call; the channel. */
        String invite(Peer callee, JsonObject keys) throws Exception {
            String channel = keys.get("channelName").getAsString();
            JsonObject invite = new JsonObject();
            invite.addProperty("userId", id);
            invite.addProperty("userNo", no);
            invite.addProperty("nickname", nickname);
            invite.addProperty("secret", keys.get("targetChannelKey").getAsString());
            invite.addProperty("callType", "NORMAL");
            // Builds a NORMAL invite carrying the caller's identity and the channel key, sent as
            // the command's data string.
            command(callee, "INVITE", channel, invite.toString());
            return channel;
        }

        /** Sends a call command over the IM stand-in, on the app's "rong" tunnel. */
        void command(Peer to, String command, String channel, String data) throws Exception {
            // The command is JSON placed as a string in the message's content; awaitCommand on the
            // other side parses it back.
            JsonObject content = new JsonObject();
            content.addProperty("tunnel", "rong");
            content.addProperty("command", command);
            content.addProperty("channel", channel);
            content.addProperty("from", id);
            content.addProperty("data", data);
            JsonObject body = new JsonObject();
            body.addProperty("from", id);
            body.addProperty("to", to.id);
            body.addProperty("objectName", "SY:CmdMsg");
            body.addProperty("content", content.toString());
            body.addProperty("sentTime", System.currentTimeMillis());
            call("stub/im/send", body);
        }

        /** Waits (running the app) for a call command the app sent on its "rong" tunnel. */
        JsonObject awaitCommand(AppRunner runner, String command) throws Exception {
            // Polls for up to 10 seconds and returns null if the command never arrives.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                JsonArray list = call("stub/im/poll?userId=" + id + "&after=" + lastMessage, null)
                        .getAsJsonObject("data").getAsJsonArray("result");
                for (JsonElement e : list) {
                    JsonObject m = e.getAsJsonObject();
                    // Moves lastMessage past every message read, so that no message is buffered
                    // twice.
                    lastMessage = Math.max(lastMessage, m.get("messageId").getAsLong());
                    // Only SY:CmdMsg messages are kept; other IM messages are skipped.
                    if ("SY:CmdMsg".equals(m.get("objectName").getAsString())) {
                        commands.add(JsonParser.parseString(m.get("content").getAsString()).getAsJsonObject());
                    }
                }
                for (JsonObject c : commands) {
                    if ("rong".equals(c.get("tunnel").getAsString()) && command.equals(c.get("command").getAsString())) {
                        // Removing inside the for-each is followed at once by the return, so the
                        // iteration never continues over the changed list.
                        commands.remove(c);
                        return c;
                    }
                }
                // Lets the app run between polls, so it can go on producing commands.
                runner.runUntil(null, 300);
            }
            return null;
        }

        JsonObject call(String path, JsonObject body) throws Exception {
            // Before signUp has set id and credential, both headers are sent as empty strings.
            Request.Builder request = new Request.Builder().url(base + path)
                    .header("userId", id == null ? "" : id)
                    .header("credential", credential == null ? "" : credential);
            // A body makes the request a POST; without one, OkHttp sends a GET, which the IM
            // polling relies on.
            if (body != null) {
                request.post(RequestBody.create(JSON, body.toString()));
            }
            // Closing the response frees the shared client's connection; the whole body must parse
            // as a JSON object.
            try (Response response = HTTP.newCall(request.build()).execute()) {
                return JsonParser.parseString(response.body().string()).getAsJsonObject();
            }
        }
    }
}

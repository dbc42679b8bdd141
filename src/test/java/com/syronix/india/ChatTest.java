/*
 * Drives the app under Robolectric against a local API server, checking the Messages tab, a
 * private conversation, its settings screen and video messages. Every test except the guest one
 * starts with signedInWithPeer, which launches the app, waits for the IM connection, and has a
 * Peer register on the server over HTTP and send a greeting; openChatFromList then opens that
 * conversation. Peer learns what the app sent it by polling its server inbox. The im helper turns
 * IM kit callbacks into return values by letting the runner run until one arrives. The find helper
 * walks view trees to locate widgets by type and text.
 */
package com.syronix.india;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caishi.astraealib.util.Md5Util;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.hola.chat.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.im.ChatMessenger;
import com.syronix.india.im.views.ChatSettingsActivity;
import com.syronix.india.im.views.ConversationActivity;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.syronix.india.ui.usercenter.views.ReportActivity;
import com.syronix.india.video.VideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import standin.server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Messages tab, private chat, chat settings and video messages, between the app's user and a
 * second user who talks to the stand-in server over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Members added with addMember store the MD5 of this password, while signIn types it unhashed
     * into the login screen.
     */
    private static final String PASSWORD = "secret123";

    /**
     * Started before and stopped after every test; port 0 lets it take a free port, which Peer and
     * the URL assertions read back through port().
     */
    private ApiServer server;
    /**
     * Assigned inside each test rather than in startServer, because the guest test must stop the
     * server before the app launches.
     */
    private AppRunner runner;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void guestMessagesTabShowsEmptyPanelAndLogin() throws Exception {
        // With the server already down at launch, this test expects the app to end up as a guest;
        // stopServer still calls stop once more afterwards.
        server.stop();
        runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        assertTrue(UserManager.isGuest());

        main.findViewById(R.id.tab_message).performClick();
        // runUntil with no activity class serves as a timed pause, here 300 ms, so the tab switch
        // can settle.
        runner.runUntil(null, 300);

        assertTrue(main.findViewById(R.id.msg_empty).isShown());
        View login = main.findViewById(R.id.tv_login);
        assertTrue(login.isShown());
        login.performClick();
        assertTrue(runner.runUntil(LoginActivity.class, 3000) instanceof LoginActivity);
    }

    @Test
    public void messageReachesListAndChatAndReplyReachesSender() throws Exception {
        // The greeting is sent before the list is opened, so the conversation list already has a
        // row to tap.
        Peer priya = signedInWithPeer();
        Activity chat = openChatFromList();

        assertTrue(AppRunner.texts(chat).contains("Hello from Priya"));
        // The peer's nickname is waited for separately because it appears after the greeting text,
        // once the chat has loaded the sender's name.
        waitFor(() -> AppRunner.texts(chat).contains("Priya"));
        // With a null text, find returns the first EditText in layout order, which is the message
        // input.
        EditText input = find(chat.getWindow().getDecorView(), EditText.class, null);
        input.setText("Hi Priya");
        find(chat.getWindow().getDecorView(), Button.class, "Send").performClick();

        // received() has one "sender: content" line per message, so a substring check is enough;
        // both the peer's inbox and the app's own list must show the reply.
        waitFor(() -> priya.received().contains("Hi Priya") && AppRunner.texts(chat).contains("Hi Priya"));
        assertTrue(priya.received().contains("Hi Priya"));
        assertTrue(AppRunner.texts(chat).contains("Hi Priya"));

        // the sender's name opens the sender's profile, and its chat button the same chat
        find(find(chat.getWindow().getDecorView(), ListView.class, null), TextView.class, "Priya").performClick();
        Activity profile = runner.runUntil(UserFeedActivity.class, 3000);
        // The profile screen receives the sender through the "user_id" extra, which must match the
        // id the peer got when it registered.
        assertEquals(priya.id, profile.getIntent().getStringExtra("user_id"));
        // The longer pause lets the profile finish loading before its chat button is used.
        runner.runUntil(null, 1500);
        profile.findViewById(R.id.chat).performClick();
        Activity again = runner.runUntil(ConversationActivity.class, 3000);
        // A new conversation screen, not the earlier one brought back, still shows the reply, so
        // the history comes from the IM store and not from the old screen's state.
        assertTrue(again != chat);
        assertTrue(AppRunner.texts(again).contains("Hi Priya"));
    }

    @Test
    public void chatSettingsMutePinClearAndReport() throws Exception {
        Peer priya = signedInWithPeer();
        Activity chat = openChatFromList();
        waitFor(() -> AppRunner.texts(chat).contains("Priya"));

        chat.findViewById(R.id.toolbar_tv_more).performClick();
        Activity settings = runner.runUntil(ChatSettingsActivity.class, 3000);
        runner.runUntil(null, 300);
        // The settings screen shows the peer's nickname, set through the server when the Peer was
        // created.
        assertEquals("Priya", ((TextView) settings.findViewById(R.id.tv_nickname)).getText().toString());

        settings.findViewById(R.id.switch_msg_silent).performClick();
        settings.findViewById(R.id.switch_msg_top).performClick();
        runner.runUntil(null, 300);
        // The switch states are read back from the IM kit itself rather than from the switches, so
        // the test proves they were saved.
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                this.<Conversation.ConversationNotificationStatus>im(cb -> RongIMClient.getInstance().getConversationNotificationStatus(
                        Conversation.ConversationType.PRIVATE, priya.id, cb)));
        assertTrue(this.<Conversation>im(cb -> RongIMClient.getInstance().getConversation(
                Conversation.ConversationType.PRIVATE, priya.id, cb)).isTop());

        // cancelled, the history stays; confirmed, it goes
        settings.findViewById(R.id.frame_clear_history).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        runner.runUntil(null, 300);
        // Asks the IM kit for up to 10 messages of the private conversation with the peer.
        assertEquals(1, this.<List<Message>>im(cb -> RongIMClient.getInstance().getHistoryMessages(
                Conversation.ConversationType.PRIVATE, priya.id, -1, 10, cb)).size());
        settings.findViewById(R.id.frame_clear_history).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.runUntil(null, 300);
        assertTrue(this.<List<Message>>im(cb -> RongIMClient.getInstance().getHistoryMessages(
                Conversation.ConversationType.PRIVATE, priya.id, -1, 10, cb)).isEmpty());

        settings.findViewById(R.id.frame_user).performClick();
        Activity profile = runner.runUntil(UserFeedActivity.class, 3000);
        assertEquals(priya.id, profile.getIntent().getStringExtra("user_id"));
        // The profile is closed before the report button is used, so the next runUntil finds the
        // report screen and not this one.
        profile.finish();
        runner.runUntil(null, 300);
        settings.findViewById(R.id.jubao).performClick();
        Activity report = runner.runUntil(ReportActivity.class, 3000);
        assertEquals(priya.id, report.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void videoIsUploadedSentAndPlaysFromItsBubble() throws Exception {
        Peer priya = signedInWithPeer();
        Activity chat = openChatFromList();
        // Every MediaPlayer the app creates is collected here, so the test can count them and
        // inspect the one the video screen uses.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Any data source is reported as 5000 ms long, matching the clip length given to
        // pickVideo.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));

        // 5000 ms is within the 30 second limit that the next test exceeds.
        File clip = pickVideo(chat, 5000);

        waitFor(() -> priya.received().contains("video_url"));
        // receivedOf returns the content of the first message of that object name, a JSON text
        // that holds the uploaded clip's address.
        JsonObject video = JsonParser.parseString(priya.receivedOf("SY:VideoMsg")).getAsJsonObject();
        String url = video.get("video_url").getAsString();
        // The failure message is the URL itself; it must point at this server's /oss/ path and
        // keep the .mp4 ending.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/oss/") && url.endsWith(".mp4"));
        // the clip itself is on the local server, the file host of the app's host setting
        HttpURLConnection file = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, file.getResponseCode());
        // The served length must equal the clip's size, the 2048 bytes that pickVideo wrote, so
        // the whole file was uploaded.
        assertEquals(clip.length(), file.getContentLengthLong());

        waitFor(() -> chat.findViewById(R.id.rc_img) != null);
        ((View) chat.findViewById(R.id.rc_img).getParent()).performClick();
        Activity player = runner.runUntil(VideoActivity.class, 3000);
        assertTrue(player instanceof VideoActivity);
        runner.runUntil(null, 500);
        // Exactly one player means the video screen created a single MediaPlayer and nothing else
        // in the chat made one.
        assertEquals(1, players.size());
        ShadowMediaPlayer playing = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(url), playing.getDataSource());
        // Either state passes, since the player may or may not have started by the end of the 500
        // ms pause.
        assertTrue(playing.getState().toString(), EnumSet.of(ShadowMediaPlayer.State.PREPARED,
                ShadowMediaPlayer.State.STARTED).contains(playing.getState()));
    }

    @Test
    public void videoOverThirtySecondsIsRefusedWithItsMessage() throws Exception {
        signedInWithPeer();
        Activity chat = openChatFromList();

        // 31000 ms is one second past the limit that video_duration is formatted with, 30.
        pickVideo(chat, 31000);
        runner.runUntil(null, 1000);

        assertEquals(chat.getString(R.string.video_duration, 30), ShadowToast.getTextOfLatestToast());
        // The app's own sends also go through stub/im/send, so one hit is just the greeting from
        // signedInWithPeer and no video message left the app.
        assertEquals("only the peer's greeting was sent", 1, server.hits("stub/im/send"));
    }

    @Test
    public void chatFollowsTheSignedInAccountWithNames() throws Exception {
        // Two more members with zero coins; their returned ids are compared with the IM kit's
        // current user after each sign-in.
        String asha = server.addMember("919800000011", Md5Util.md5(PASSWORD), "Asha", 0);
        String chitra = server.addMember("919800000012", Md5Util.md5(PASSWORD), "Chitra", 0);
        Peer priya = signedInWithPeer();
        // The front activity is the main screen, since signedInWithPeer opened nothing over it.
        Activity main = runner.front();

        // the device account, connected, signs in from the Me tab
        main.findViewById(R.id.tab_me).performClick();
        main.findViewById(R.id.login).performClick();
        // The login screen takes the mobile without the 91 prefix that addMember stored.
        signIn(runner.runUntil(LoginActivity.class, 3000), "9800000011");
        // Signing in must switch the IM connection to the new account, shown by the IM kit's
        // current user id.
        waitFor(() -> asha.equals(RongIMClient.getInstance().getCurrentUserId()));
        // The peer greets the new account so that its conversation list has a row to open.
        priya.send(asha, "Hello from Priya");
        main.findViewById(R.id.tab_message).performClick();
        waitFor(() -> AppRunner.texts(main).contains("Priya"));
        Activity chat = openChatFromList();
        find(chat.getWindow().getDecorView(), EditText.class, null).setText("Hi Priya");
        find(chat.getWindow().getDecorView(), Button.class, "Send").performClick();
        // A line starting with the first member's id proves the reply came from the new account,
        // and its nickname must show in the chat.
        waitFor(() -> priya.received().contains(asha + ": Hi Priya") && AppRunner.texts(chat).contains("Asha"));
        assertTrue(AppRunner.texts(chat).contains("Asha"));

        chat.finish();
        // The chat is finished first so that backTo returns to the main screen before the second
        // sign-in.
        runner.backTo(main);

        // This sign-in goes through runner.openLogin instead of the Me tab.
        signIn(runner.openLogin(), "9800000012");
        waitFor(() -> chitra.equals(RongIMClient.getInstance().getCurrentUserId()));
        // The first message goes to the account that is now signed out; it must not reach the list
        // of the account now signed in.
        priya.send(asha, "Still there, Asha?");
        priya.send(chitra, "Hello from Priya");
        openChatFromList();
        // Only the greeting sent to the second member may show; the text sent to the first member
        // must not.
        assertFalse(AppRunner.texts(main).contains("Still there, Asha?"));
    }

    // ---- helpers ----

    /** Signs in on the login screen with the +91 mobile and the password. */
    private void signIn(Activity login, String mobile) throws Exception {
        // AppRunner.type fills each field by id; the short pause before tapping OK lets the screen
        // take in the typed text.
        AppRunner.type(login, R.id.login_et_mobile, mobile);
        AppRunner.type(login, R.id.login_et_pwd, PASSWORD);
        runner.runUntil(null, 400);
        login.findViewById(R.id.iv_ok).performClick();
        // The login screen finishing is taken as the sign-in being done, and destroyFinished then
        // clears it from the runner.
        waitFor(login::isFinishing);
        runner.destroyFinished();
    }

    /** Starts the app, whose device account is signed in and connected to the IM, and a peer who greets it. */
    private Peer signedInWithPeer() throws Exception {
        runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        assertTrue(runner.runUntil(MainActivity.class, 8000) instanceof MainActivity);
        // The app registers and signs in a device account on its own, so the test only waits for
        // the IM connection before checking that the user is not a guest.
        waitFor(ChatMessenger::isConnected);
        assertFalse(UserManager.isGuest());
        Peer priya = new Peer("Priya");
        // The greeting goes to the app's own user id, read from UserManager once signed in.
        priya.send(UserManager.getUser().user_id, "Hello from Priya");
        return priya;
    }

    /** Opens the Messages tab and the first conversation on its list. */
    private Activity openChatFromList() throws Exception {
        Activity main = runner.front();
        main.findViewById(R.id.tab_message).performClick();
        ViewGroup container = main.findViewById(R.id.msg_container);
        // The list is looked up again on each poll because it may not exist yet when the tab is
        // first shown, and it must have at least one row.
        waitFor(() -> {
            ListView list = find(container, ListView.class, null);
            return list != null && list.getAdapter().getCount() > 0;
        });
        ListView list = find(container, ListView.class, null);
        assertTrue(AppRunner.texts(main).contains("Hello from Priya"));
        // performItemClick is given the row view built by the adapter for position 0, so the first
        // conversation opens as if tapped.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity chat = runner.runUntil(ConversationActivity.class, 3000);
        assertTrue(chat instanceof ConversationActivity);
        runner.runUntil(null, 300);
        return chat;
    }

    /** The user taps the chat's Video button and picks a clip of the given length from the device's video picker. */
    private File pickVideo(Activity chat, long millis) throws Exception {
        // The clip is 2048 zero bytes in the cache directory; only its length matters for the
        // upload check.
        File clip = new File(chat.getCacheDir(), "clip.mp4");
        try (OutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        // Registering this ResolveInfo for the GET_CONTENT video intent lets the app find a picker
        // to start when its Video button is tapped.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "com.android.documentsui";
        picker.activityInfo.name = "Picker";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("video/*"), picker);
        find(chat.getWindow().getDecorView(), Button.class, chat.getString(R.string.plugin_video)).performClick();
        // The intent the app started for the picker is taken back and answered with RESULT_OK.
        Intent asked = shadowOf(runner.app).getNextStartedActivity();
        // PictureSelector's result carries one LocalMedia with the clip's path, the given duration
        // in milliseconds and a video mime type, as if the user had picked it.
        shadowOf(chat).receiveResult(asked, Activity.RESULT_OK, PictureSelector.putIntentResult(
                Collections.singletonList(new LocalMedia(clip.getPath(), millis, PictureMimeType.ofVideo(), "video/mp4"))));
        return clip;
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Every wait in this class gives up after 10 seconds.
        runner.waitFor(done, 10000);
    }

    /** The first view of the type (with the text, when given) under root, in layout order. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Matching is depth first in layout order; callers pass a text only for Button or TextView
        // types, for which the cast holds.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means nothing under root matched, which the polling callers treat as not ready yet.
        return null;
    }

    /**
     * Lets a lambda call any IM kit query that reports through a ResultCallback.
     */
    private interface Query<T> {
        void run(RongIMClient.ResultCallback<T> callback);
    }

    /** The answer of an IM kit query, which comes on the main thread. */
    private <T> T im(Query<T> query) throws Exception {
        // A list is used as the holder because the callback, which runs on the main thread, cannot
        // assign a local variable.
        List<T> answer = new ArrayList<>();
        query.run(new RongIMClient.ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                answer.add(t);
            }

            // Errors are ignored, so a failing query leaves the list empty and waitFor keeps
            // polling until its limit.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        waitFor(() -> !answer.isEmpty());
        return answer.get(0);
    }

    /** A second user on another device, who talks to the server directly. */
    private class Peer {
        /**
         * Both come from the device registration; until credential is set, call sends no userId or
         * credential headers.
         */
        final String id;
        final String credential;

        Peer(String nickname) throws Exception {
            // The register call goes out before id and credential are known, so it carries only
            // the deviceId header; the nickname update that follows is made as the new user.
            JsonObject user = call("POST", "v1/user/register/device", "{}").getAsJsonObject("data");
            id = user.get("user_id").getAsString();
            credential = user.get("credential").getAsString();
            // The nickname is placed into the JSON text as it is given.
            call("POST", "india/v1/user/info/update", "{\"nickname\":\"" + nickname + "\"}");
        }

        /**
         * The message is posted to the server's IM send path as a text message from this user, its
         * content a JSON text holding the text itself and its time the current clock.
         */
        void send(String to, String text) throws Exception {
            JsonObject body = new JsonObject();
            body.addProperty("from", id);
            body.addProperty("to", to);
            body.addProperty("objectName", "RC:TxtMsg");
            body.addProperty("content", "{\"content\":\"" + text + "\"}");
            body.addProperty("sentTime", System.currentTimeMillis());
            call("POST", "stub/im/send", body.toString());
        }

        /** The messages sent to this user so far, one a line: sender, then content. */
        String received() throws Exception {
            // Example: a reply from the app to the peer gives a line such as "<app user id>: Hi
            // Priya" followed by a newline.
            StringBuilder out = new StringBuilder();
            for (JsonElement m : inbox()) {
                out.append(m.getAsJsonObject().get("from").getAsString()).append(": ")
                        .append(m.getAsJsonObject().get("content").getAsString()).append('\n');
            }
            return out.toString();
        }

        /**
         * Returns the content of the first inbox message with that object name, or null if there
         * is none.
         */
        String receivedOf(String objectName) throws Exception {
            for (JsonElement m : inbox()) {
                if (objectName.equals(m.getAsJsonObject().get("objectName").getAsString())) {
                    return m.getAsJsonObject().get("content").getAsString();
                }
            }
            return null;
        }

        private JsonArray inbox() throws Exception {
            // after=0 asks for the whole inbox each time, so every call sees all messages sent to
            // this user so far.
            return call("GET", "stub/im/poll?userId=" + id + "&after=0", null)
                    .getAsJsonObject("data").getAsJsonArray("result");
        }

        private JsonObject call(String method, String path, String body) throws Exception {
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path)
                    .openConnection();
            http.setRequestMethod(method);
            // The identity hash gives each Peer its own device id, so the server sees it as a
            // separate device from the app.
            http.setRequestProperty("deviceId", "peer-" + System.identityHashCode(this));
            if (credential != null) {
                http.setRequestProperty("userId", id);
                http.setRequestProperty("credential", credential);
            }
            if (body != null) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json");
                // A body is written only when one is given; GET calls pass null.
                http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter makes the Scanner return the whole response body as one token.
            try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject answer = JsonParser.parseString(s.next()).getAsJsonObject();
                int code = answer.get("code").getAsInt();
                // Any result code other than 0 or 10000 fails the test, with the path and full
                // answer in the message.
                assertTrue(path + ": " + answer, code == 0 || code == 10000);
                return answer;
            }
        }
    }
}

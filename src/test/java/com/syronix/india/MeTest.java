/*
 * Runs the Me tab and the screens it opens end to end under Robolectric against a local ApiServer,
 * checking what the screens show and what the server, local database and preferences then hold.
 * Most tests start with openMe, which launches the app, waits for the device's account and skips
 * the one-time offer; runner is a field so the helpers share it. click taps shown views,
 * backWithResult carries a finished screen's result to its caller, and startsOutside captures
 * intents handed to other apps, whose answers come back through receiveResult. Waits poll with a
 * limit of 8000 and report the last toast when they time out.
 */
package com.syronix.india;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caishi.astraealib.util.AppPrefs;
import com.caishi.astraealib.util.Logger;
import com.caishi.astraealib.util.Md5Util;
import com.caishi.astraealib.util.PrefsUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.hola.chat.R;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.BindMobileActivity;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.model.db.UserInfoDao;
import com.syronix.india.model.entity.ReportInfo;
import com.syronix.india.net.ApiClient;
import com.syronix.india.ui.feed.views.MomentDetailsActivity;
import com.syronix.india.ui.feed.views.NoticeActivity;
import com.syronix.india.ui.usercenter.views.AlertActivity;
import com.syronix.india.ui.usercenter.views.ChangeNicknameActivity;
import com.syronix.india.ui.usercenter.views.DebugActivity;
import com.syronix.india.ui.usercenter.views.ListActivity;
import com.syronix.india.ui.usercenter.views.MyInviteActivity;
import com.syronix.india.ui.usercenter.views.RatingActivity;
import com.syronix.india.ui.usercenter.views.ReportActivity;
import com.syronix.india.ui.usercenter.views.SelectCityActivity;
import com.syronix.india.ui.usercenter.views.SettingActivity;
import com.syronix.india.ui.usercenter.views.SignatureActivity;
import com.syronix.india.ui.usercenter.views.UpdateDialog;
import com.syronix.india.ui.usercenter.views.UserInfoActivity;
import com.syronix.india.ui.usercenter.views.UserLabelActivity;
import com.syronix.india.ui.usercenter.views.VerifyActivity;
import com.syronix.india.ui.usercenter.views.VersionActivity;
import com.syronix.india.ui.usercenter.views.WebEmbedActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.ApiServer;

import static com.syronix.india.AppRunner.clickText;
import static com.syronix.india.AppRunner.jpeg;
import static com.syronix.india.AppRunner.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the screens it opens: profile, verification, ratings, lists, report, settings. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Created for each test; members, moments, ratings and reports are added through it and read
     * back to check what the app sent.
     */
    private ApiServer server;
    /**
     * Set by openMe, or directly in the report test; click, tap, file, waitFor and the other
     * helpers read it, so it must be set first.
     */
    private AppRunner runner;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server bind any free port; read and the invitation test read it back
        // through server.port().
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void meTabShowsAccountAndSwitchesLiveState() throws Exception {
        Activity main = openMe();
        // offerShown is set only by openMe, when the dialog with the skip button was showing.
        assertTrue("one-time offer", offerShown);
        String userId = UserManager.getUser().user_id;
        String userNo = server.userInfo(userId).get("user_no").getAsString();
        // The account line is the kankan_id string formatted with the server's user_no.
        assertTrue(AppRunner.texts(main).contains(main.getString(R.string.kankan_id, userNo)));
        SwitchCompat live = main.findViewById(R.id.call_switch);
        assertTrue(live.isChecked());

        live.performClick();
        // The server stores live_status 2 once the switch is turned off.
        waitFor(() -> server.userInfo(userId).getAsJsonObject("live").get("live_status").getAsInt() == 2);
        // the server has the state before its answer reaches the app
        runner.runUntil(null, 300);
        assertFalse(live.isChecked());
        assertEquals(2, UserManager.getUser().live.live_status);

        // one's own moments on the second page
        server.addMoment(userId, "Morning walk", 1, null, "http://img/walk.jpg");
        clickText(main.findViewById(R.id.user_tabs), main.getString(R.string.posts));
        waitFor(() -> AppRunner.texts(main).contains("Morning walk"));
        // the notices entry of the more menu
        click(main, R.id.more1);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.moment_msg));
        Activity notices = runner.runUntil(NoticeActivity.class, 3000);
        // The notices screen opened from this menu gets page_id 1.
        assertEquals(1, notices.getIntent().getIntExtra("page_id", 0));
    }

    @Test
    public void profileEditsGoToServerAndDatabase() throws Exception {
        // A second member already holds the nickname typed first, so the server rejects it with
        // the nickname_exist toast and the screen stays open.
        server.addMember("919811111111", Md5Util.md5("other123"), "Ira Sen", 0);
        Activity main = openMe();
        String userId = UserManager.getUser().user_id;
        click(main, R.id.edit_userinfo);
        Activity info = runner.runUntil(UserInfoActivity.class, 3000);

        // the device account has no mobile: its row offers binding one
        click(info, R.id.info_frame_phone);
        // The bind screen is just closed; the test only checks that the phone row leads there.
        runner.runUntil(BindMobileActivity.class, 3000).finish();
        runner.runUntil(null, 300);

        click(info, R.id.info_frame_nickname);
        Activity nickname = runner.runUntil(ChangeNicknameActivity.class, 3000);
        ((EditText) nickname.findViewById(R.id.profile_et_nickname)).setText("Ira Sen");
        click(nickname, R.id.tv_submit);
        waitFor(() -> nickname.getString(R.string.nickname_exist).equals(ShadowToast.getTextOfLatestToast()));
        // typed text comes back as typed: on the Edit profile row at once, and on the server
        saveNickname(info, nickname, "A+B 50% Zoë");
        // The plus, the percent sign and the non-ASCII letter must reach the server unchanged.
        assertEquals("A+B 50% Zoë", string(server.userInfo(userId), "nickname"));
        click(info, R.id.info_frame_nickname);
        saveNickname(info, runner.runUntil(ChangeNicknameActivity.class, 3000), "Ishaan Kapoor");

        click(info, R.id.info_frame_sign);
        Activity signature = runner.runUntil(SignatureActivity.class, 3000);
        ((EditText) signature.findViewById(R.id.et)).setText("Cricket on Sundays");
        click(signature, R.id.tv_submit);
        // The sign row is read only after the result has been carried to the profile screen.
        backWithResult(signature);
        assertEquals("Cricket on Sundays", ((TextView) info.findViewById(R.id.info_tv_sign)).getText().toString());

        click(info, R.id.info_frame_area);
        Activity city = runner.runUntil(SelectCityActivity.class, 3000);
        ListView found = city.findViewById(R.id.listview_search_result);
        ((EditText) city.findViewById(R.id.et_search)).setText("delhx");
        assertFalse("no match, no results", found.isShown());
        ((EditText) city.findViewById(R.id.et_search)).setText("delh");
        shadowOf(found).performItemClick(0);
        backWithResult(city);
        waitFor(() -> "Delhi".equals(string(server.userInfo(userId), "area")));

        JsonObject stored = server.userInfo(userId);
        assertEquals("Ishaan Kapoor", string(stored, "nickname"));
        assertEquals("Cricket on Sundays", string(stored, "remark"));
        // The signature is stored as remark both on the server and in the local user table.
        assertEquals("Cricket on Sundays", UserInfoDao.getInstance(info).getUser(userId).remark);
        // the Me tab, shown again, reads the profile from the server: the nickname as typed
        info.finish();
        // The profile screen is finished by hand, and its result then carried to main.
        backWithResult(info);
        // Switching away and back makes the Me tab read the profile again.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_me).performClick();
        waitFor(() -> AppRunner.texts(main).contains("Ishaan Kapoor"));
    }

    @Test
    public void verificationInThreeStepsUploadsPhotosAndVideo() throws Exception {
        // The member whose mobile and password the verification login types in.
        String memberId = server.addMember("919812345678", Md5Util.md5("secret123"), "Asha", 0);
        Activity main = openMe();
        // Must come after openMe, since it uses runner's application.
        deviceHasCameraAndGallery();

        // step 0 wants a bound mobile: the device account logs in with its mobile first
        click(main, R.id.mine_frame_certification);
        Activity verify = runner.runUntil(VerifyActivity.class, 3000);
        click(verify, R.id.btn_verify);
        Activity login = runner.runUntil(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText("9812345678");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret123");
        runner.runUntil(null, 400);
        click(login, R.id.iv_ok);
        // The login result goes to the verify screen, which then closes and hands its result to
        // main.
        backWithResult(login);
        backWithResult(verify);
        // The signed-in account has changed from the device's account to this member.
        assertEquals(memberId, UserManager.getUser().user_id);

        click(main, R.id.mine_frame_certification);
        verify = runner.runUntil(VerifyActivity.class, 3000);
        // Leaves step 0 this time, as a mobile is now bound.
        click(verify, R.id.btn_verify);

        // step 1 wants a photo, a city, a birthday and an industry
        click(verify, R.id.tv_submit);
        // Submitting step 1 with nothing set names the first missing item, the avatar.
        assertEquals(verify.getString(R.string.plz_set_avatar), ShadowToast.getTextOfLatestToast());
        // the avatar from the camera, cropped and uploaded
        click(verify, R.id.sdv_avatar);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), verify.getString(R.string.lbl_take_photo));
        // Idling the main looper lets the click handler start the camera intent so it can be read
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = shadowOf(runner.app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes its photo where the app asked; the provider's stream is left
        // open, as closing it needs java.io opened to Robolectric on this JVM
        runner.app.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
                .write(jpeg(Color.BLUE));
        // The camera's result starts the crop screen next.
        shadowOf(verify).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(runner.app).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The cropped image differs from the camera's, so the final byte check shows the crop, not
        // the raw photo, was uploaded.
        byte[] square = jpeg(Color.RED);
        try (OutputStream out = new FileOutputStream(cropped.getPath())) {
            out.write(square);
        }
        shadowOf(verify).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        // only the main looper runs here, so a screen the app starts stays in its queue
        long end = System.currentTimeMillis() + 8000;
        while (string(server.userInfo(memberId), "avatar") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // A further idle lets the success toast appear after the upload's answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(verify.getString(R.string.change_avatar_success), ShadowToast.getTextOfLatestToast());
        assertEquals("the uploaded avatar is not cropped again", null, shadowOf(runner.app).getNextStartedActivity());
        // The stored object must be exactly the cropped bytes.
        assertArrayEquals(square, read(string(server.userInfo(memberId), "avatar")));

        // then the city, the birthday and an industry
        click(verify, R.id.info_frame_area);
        Activity city = runner.runUntil(SelectCityActivity.class, 3000);
        ((EditText) city.findViewById(R.id.et_search)).setText("Pune");
        // Selecting the first result saves Pune, as the server check below confirms.
        shadowOf((ListView) city.findViewById(R.id.listview_search_result)).performItemClick(0);
        backWithResult(city);
        click(verify, R.id.info_frame_birthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May.
        birthday.updateDate(1996, 4, 12);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(verify, R.id.info_frame_industry);
        Activity labels = runner.runUntil(UserLabelActivity.class, 3000);
        RecyclerView rows = labels.findViewById(R.id.rv);
        // At least three rows must be laid out before the third, index 2, is tapped; that row is
        // the industry the server stores as Finance.
        waitFor(() -> rows.getChildCount() > 2);
        tap(rows, rows.getChildAt(2));
        // The toolbar's more button confirms the industry choice.
        click(labels, R.id.toolbar_tv_more);
        backWithResult(labels);
        JsonObject profile = server.userInfo(memberId);
        assertEquals("Pune", string(profile, "area"));
        assertTrue(profile.get("birthday").getAsLong() > 0);
        assertEquals("Finance", profile.getAsJsonObject("labels").getAsJsonArray("industry").get(0).getAsString());
        // All four items are set, so this submit moves on to step 2.
        click(verify, R.id.tv_submit);

        // step 2: two to six photos from the gallery and a video from the camera
        click(verify, R.id.tv_submit);
        // The first submit in step 2 has no photos yet and shows the photo rule toast.
        assertEquals(verify.getString(R.string.verify_photo_rule), ShadowToast.getTextOfLatestToast());
        Intent gallery = startsOutside(verify, R.id.iv_footer);
        // Two gallery picks arrive as ClipData items, the lower end of the two to six photos.
        ClipData photos = ClipData.newRawUri("photos", Uri.fromFile(file("p1.jpg", jpeg(Color.GREEN))));
        photos.addItem(new ClipData.Item(Uri.fromFile(file("p2.jpg", jpeg(Color.YELLOW)))));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(verify).receiveResult(gallery, Activity.RESULT_OK, picked);
        Intent camera = startsOutside(verify, R.id.iv_upload);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The video file is 20000 zero bytes; its duration of 12000 and a frame at time 0 are
        // registered for its path, so the metadata retriever answers for it.
        File video = file("clip.mp4", new byte[20000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, BitmapFactory.decodeByteArray(jpeg(Color.CYAN), 0, 640));
        shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        runner.runUntil(null, 300);
        // a deleted video is not sent: the step asks for one again
        ((View) verify.findViewById(R.id.cover).getParent()).findViewById(R.id.publish_iv_del).performClick();
        runner.runUntil(null, 300);
        click(verify, R.id.tv_submit);
        assertEquals(verify.getString(R.string.need_video), ShadowToast.getTextOfLatestToast());
        // A second capture intent is needed, as each startsOutside call takes the next started
        // intent.
        camera = startsOutside(verify, R.id.iv_upload);
        shadowOf(verify).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        runner.runUntil(null, 300);
        click(verify, R.id.tv_submit);
        Activity back = backWithResult(verify);

        assertTrue(back instanceof MainActivity);
        // The server now holds role_id 1, while the local user still holds -1 and the Me tab shows
        // the my_reverying text.
        assertEquals(1, server.userInfo(memberId).get("role_id").getAsInt());
        assertEquals(-1, UserManager.getUser().role_id);
        assertEquals(main.getString(R.string.my_reverying), ((TextView) main.findViewById(R.id.desc)).getText().toString());
    }

    @Test
    public void ratingsAndFansListsReadTheServer() throws Exception {
        // A second member who rates and then follows the signed-in account.
        String kiran = server.addMember("919811111111", Md5Util.md5("other123"), "Kiran", 0);
        Activity main = openMe();
        String me = UserManager.getUser().user_id;
        // Rates the signed-in account 4 with a remark, tied to a call id.
        server.addRating(kiran, me, "call-1", 4, "Lovely chat");
        server.addFollow(kiran, me);

        // This row opens RatingActivity, where the rating's remark and rater's name must show.
        click(main, R.id.mine_frame_black_list);
        Activity ratings = runner.runUntil(RatingActivity.class, 3000);
        waitFor(() -> AppRunner.texts(ratings).contains("Lovely chat"));
        assertTrue(AppRunner.texts(ratings).contains("Kiran"));
        // Finished so the next click reaches main again.
        ratings.finish();

        click(main, R.id.mine_frame_followers);
        Activity fans = runner.runUntil(ListActivity.class, 3000);
        // The list screen is titled with my_fans before its rows load.
        assertTrue(AppRunner.texts(fans).contains(main.getString(R.string.my_fans)));
        waitFor(() -> AppRunner.texts(fans).contains("Kiran"));
    }

    @Test
    public void reportNeedsAReasonThenSendsReasonsRemarkAndPhoto() throws Exception {
        String ravi = server.addMember("919876500000", Md5Util.md5("other123"), "Ravi", 0);
        server.addMoment(ravi, "Tea time", 1, null, "http://img/tea.jpg");
        // No openMe here: the moment is opened from the home feed, so the app is started directly.
        runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        deviceHasCameraAndGallery();
        waitFor(() -> find(main.getWindow().getDecorView(), "Ravi") != null);
        View row = find(main.getWindow().getDecorView(), "Ravi");
        // Walks up from the author's name to the row view, the one whose parent is the
        // RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap((RecyclerView) row.getParent(), row);
        Activity moment = runner.runUntil(MomentDetailsActivity.class, 3000);
        click(moment, R.id.toolbar_tv_more);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), moment.getString(R.string.report));
        Activity report = runner.runUntil(ReportActivity.class, 3000);
        waitFor(() -> AppRunner.texts(report).contains("Fraud or scam"));

        click(report, R.id.toolbar_tv_more);
        // Submitting with no reason checked is refused with a toast.
        assertEquals(report.getString(R.string.choose_1_reason), ShadowToast.getTextOfLatestToast());

        ((CheckBox) ((View) find(report.getWindow().getDecorView(), "Fraud or scam").getParent()).findViewById(R.id.cb)).performClick();
        // The other option shows the remark field.
        click(report, R.id.other);
        ((EditText) shown(report.getWindow().getDecorView(), R.id.et)).setText("Asked for money");
        // the "add photo" tile at the end of the photo grid
        RecyclerView pics = report.findViewById(R.id.rv_pic);
        ((ViewGroup) pics.getChildAt(pics.getChildCount() - 1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(runner.app).getNextStartedActivity();
        Intent picked = new Intent().setData(Uri.fromFile(file("proof.jpg", jpeg(Color.MAGENTA))));
        shadowOf(report).receiveResult(gallery, Activity.RESULT_OK, picked);
        click(report, R.id.toolbar_tv_more);
        // The screen finishes once the report has been sent.
        waitFor(report::isFinishing);

        List<JsonObject> sent = server.reportsAbout(ravi);
        assertEquals(1, sent.size());
        // The chosen reason is stored by its code, and source is the enum name given for a report
        // from a moment on the home screen.
        assertEquals("FRAUD", sent.get(0).getAsJsonArray("cause").get(0).getAsString());
        assertEquals("Asked for money", string(sent.get(0), "remark"));
        assertEquals(ReportInfo.Source.MOMENTHOME.name(), string(sent.get(0), "source"));
        String photo = sent.get(0).getAsJsonArray("images").get(0).getAsJsonObject().get("image_url").getAsString();
        // The photo's image_url is a store key that read can fetch, with content.
        assertTrue(read(photo).length > 0);
    }

    @Test
    public void aboutChecksForUpdatesAndFeedbackPageOpens() throws Exception {
        Activity main = openMe();
        click(main, R.id.mine_frame_settings);
        Activity settings = runner.runUntil(SettingActivity.class, 3000);
        click(settings, R.id.mine_frame_feedback);
        Activity web = runner.runUntil(WebEmbedActivity.class, 3000);
        // The feedback page is loaded in the embedded WebView from the app's host.
        assertEquals("http://app.example/static/feedback/feedback.html",
                shadowOf((WebView) web.findViewById(R.id.wb_embed_details)).getLastLoadedUrl());
        // Back from the web page returns to settings for the version row.
        web.onBackPressed();

        click(settings, R.id.mine_frame_version);
        Activity about = runner.runUntil(VersionActivity.class, 3000);
        click(about, R.id.checkforupdates);
        // The installed version is not older than the server's release, so only a toast shows.
        waitFor(() -> "No latest version".equals(ShadowToast.getTextOfLatestToast()));
        // an older app is offered the server's release
        shadowOf(runner.app.getPackageManager())
                .getInternalMutablePackageInfo(runner.app.getPackageName()).versionName = "1.1.4";
        click(about, R.id.checkforupdates);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(about.getString(R.string.version_new) + "1.1.5",
                ((TextView) update.findViewById(R.id.tv_version_new)).getText().toString());
        update.findViewById(R.id.submit).performClick();
        Intent download = shadowOf(runner.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download is handed to the device as a VIEW intent on the release file in the
        // server's store.
        assertEquals("http://127.0.0.1:" + server.port() + "/oss/release/app-1.1.5.apk", download.getDataString());
    }

    @Test
    public void developerScreenNeedsTheKeyThenSwitchesLogcat() throws Exception {
        Activity main = openMe();
        click(main, R.id.mine_frame_settings);
        click(runner.runUntil(SettingActivity.class, 3000), R.id.mine_frame_version);
        Activity about = runner.runUntil(VersionActivity.class, 3000);
        // Five taps on the version open the key dialog; idling after each lets every tap be
        // handled.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.app_version).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog keyDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) keyDialog.findViewById(R.id.edit_text)).setText("not the key");
        keyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runner.runUntil(null, 200);
        // A wrong key gives the mycw toast and leaves the screen locked.
        assertEquals(about.getString(R.string.mycw), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.isDebugUnlocked(about));

        // a device where the screen was unlocked before opens it with one tap
        AppPrefs.setDebugUnlocked(about, true);
        about.finish();
        click(runner.runUntil(SettingActivity.class, 3000), R.id.mine_frame_version);
        about = runner.runUntil(VersionActivity.class, 3000);
        about.findViewById(R.id.app_version).performClick();
        Activity debug = runner.runUntil(DebugActivity.class, 3000);
        assertFalse(AppPrefs.isLogcatEnabled(debug));
        View logcat = find(debug.getWindow().getDecorView(), debug.getString(R.string.pref_title_logcat));
        // Walks up from the preference's title to the row that is the ListView's child, so the
        // item click targets the right position.
        while (!(logcat.getParent() instanceof ListView)) {
            logcat = (View) logcat.getParent();
        }
        ListView prefs = (ListView) logcat.getParent();
        prefs.performItemClick(logcat, prefs.getPositionForView(logcat), 0);
        assertTrue(AppPrefs.isLogcatEnabled(debug));
        // Turning logcat on also sets Logger.level to 5.
        assertEquals(5, Logger.level);
    }

    @Test
    public void blacklistNoticeLogsOutAndReturnsToMain() throws Exception {
        openMe();
        // the notice for an account put on the blacklist, with the reason
        runner.start(new Intent(runner.app, AlertActivity.class).putExtra("page_id", 5)
                .putExtra("description", "Your account was reported"));
        Activity alert = runner.front();
        // The logout request goes out as soon as the notice opens, before its button is pressed.
        waitFor(() -> server.hits("india/v2/notice/report/logout") > 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your account was reported", shadowOf(dialog).getMessage().toString());
        assertTrue(PrefsUtils.getBoolean(alert, "pref_user", "key_logout", false));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity main = runner.runUntil(MainActivity.class, 3000);
        assertTrue(alert.isFinishing());
        assertTrue(main instanceof MainActivity);
        // After OK, main is opened with page_id 7 and the home tab selected.
        assertEquals(7, main.getIntent().getIntExtra("page_id", 0));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void settingsShowsAndClearsCacheThenLogsOut() throws Exception {
        Activity main = openMe();
        // 3072 bytes under the cache directory: 3072 / 1024 = 3, so settings must show "3 KB".
        File cached = new File(main.getCacheDir(), "images/probe.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        // The profile header shows while an account is logged in; the logout check below expects
        // it gone.
        assertTrue(main.findViewById(R.id.cotent).isShown());
        click(main, R.id.mine_frame_settings);
        Activity settings = runner.runUntil(SettingActivity.class, 3000);
        // no update is waiting: no red dot on the version row
        assertFalse(settings.findViewById(R.id.mine_frame_version).findViewById(R.id.red_point).isShown());
        TextView size = settings.findViewById(R.id.mine_frame_clear_cache).findViewById(R.id.tv_right);
        waitFor(() -> "3 KB".contentEquals(size.getText()));

        click(settings, R.id.mine_frame_clear_cache);
        // Clearing the cache deletes the file and the size drops to "0 KB".
        waitFor(() -> "0 KB".contentEquals(size.getText()));
        assertFalse(cached.exists());

        click(settings, R.id.info_tv_logout);
        Activity back = backWithResult(settings);
        assertEquals(main, back);
        // Exactly one logout request: the settings screen sends it once.
        waitFor(() -> server.hits("india/v2/notice/report/logout") == 1);
        // the page is drawn again for the logged-out account: no profile header
        assertFalse(main.findViewById(R.id.cotent).isShown());
        assertTrue(PrefsUtils.getBoolean(main, "pref_user", "key_logout", false));
        // the page's login button
        find(main.getWindow().getDecorView(), main.getString(R.string.lbl_login)).performClick();
        assertTrue(runner.runUntil(LoginActivity.class, 3000) instanceof LoginActivity);
    }

    @Test
    public void invitationsListTheUsersWhoJoinedThroughTheLink() throws Exception {
        Activity main = openMe();
        // the link the app shares (random match's share menu); two new users sign up from it
        String link = "http://" + ApiClient.getHostName() + "/static/share.html?userId=" + UserManager.getUser().user_id;
        String[] names = {"Ira Sen", "Ishaan Kapoor"};
        for (int i = 0; i < names.length; i++) {
            // The new members get an empty password hash and mobiles ending in 0 and 1.
            String joined = server.addMember("91982222222" + i, "", names[i], 0);
            // Each join is posted as JSON with the new member's id and the link; a code of 0 in
            // the reply is required.
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/stub/invite/join")
                    .openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(("{\"userId\":\"" + joined + "\",\"link\":\"" + link + "\"}").getBytes());
            assertEquals(0, JsonParser.parseReader(new InputStreamReader(http.getInputStream())).getAsJsonObject()
                    .get("code").getAsInt());
        }
        click(main, R.id.mine_frame_invite);
        Activity invites = runner.runUntil(MyInviteActivity.class, 3000);
        // The invitations screen must show the text "100" and both names.
        waitFor(() -> AppRunner.texts(invites).containsAll(Arrays.asList("100", "Ira Sen", "Ishaan Kapoor")));
    }

    // ---- helpers ----

    /**
     * The shown text view with the text inside the window's width (not on a pager's page beside
     * it), or null.
     */
    private static TextView find(View view, String text) {
        // A view is skipped with its whole subtree when hidden, or when its left edge in the
        // window is below 0 or at or past the root width; in a 1080-wide window, a page at left
        // 1080 is ignored.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || at[0] < 0 || at[0] >= view.getRootView().getWidth()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's camera and gallery apps, which the app hands photo and video picks to. */
    private void deviceHasCameraAndGallery() {
        shadowOf(runner.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPackageManager apps = shadowOf(runner.app.getPackageManager());
        for (Intent intent : new Intent[] {new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
                new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*")}) {
            ResolveInfo app = new ResolveInfo();
            app.activityInfo = new ActivityInfo();
            app.activityInfo.packageName = "com.example.camera";
            app.activityInfo.name = "com.example.camera.Main";
            apps.addResolveInfoForIntent(intent, app);
        }
    }

    /** A file on the device's storage. */
    private File file(String name, byte[] content) throws Exception {
        // Written into the app's external files directory, replacing a file with that name.
        File file = new File(runner.app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** An object the server's store holds, by its key. */
    private byte[] read(String key) throws Exception {
        // Fetches the key from the server's store at /oss/; anything but 200 fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/oss/" + key).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads until read returns 0 or less, gathering the whole body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A finger's tap on the middle of a row, as the list's touch listener sees it. */
    private void tap(RecyclerView list, View child) throws Exception {
        int[] at = new int[2];
        int[] origin = new int[2];
        child.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + child.getWidth() / 2f;
        float y = at[1] - origin[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        runner.runUntil(null, 200);
    }

    /** Whether the one-time offer showed when the Me tab first opened. */
    private boolean offerShown;

    /**
     * Gives null for a missing key or a JSON null, so assertions can compare against null instead
     * of throwing.
     */
    private static String string(JsonObject o, String key) {
        return o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    /** Starts the app, waits for the device's account, and opens the Me tab. */
    private Activity openMe() throws Exception {
        // Stored in the field so every helper uses the same runner.
        runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        waitFor(() -> UserManager.getUser().userType == 1005);
        main.findViewById(R.id.tab_me).performClick();
        runner.runUntil(null, 500);
        // the one-time offer shows first: the user skips it
        Dialog offer = ShadowDialog.getLatestDialog();
        // Only a showing dialog with the skip button counts as the offer; any other dialog is left
        // as is.
        if (offer != null && offer.isShowing() && offer.findViewById(R.id.skip_button) != null) {
            offerShown = true;
            offer.findViewById(R.id.skip_button).performClick();
        }
        return main;
    }

    /** Clicks the shown view with the id (hidden pages may hold views with the same id). */
    private void click(Activity activity, int id) throws Exception {
        // Searching from the decor view with shown skips hidden pages, and the assertion names the
        // id's resource entry when nothing is shown.
        View view = shown(activity.getWindow().getDecorView(), id);
        assertTrue("shown: " + activity.getResources().getResourceEntryName(id), view != null);
        view.performClick();
        runner.runUntil(null, 300);
    }

    /** Clicks a view that hands off to another app; returns the intent the app sent there. */
    private Intent startsOutside(Activity activity, int id) {
        shown(activity.getWindow().getDecorView(), id).performClick();
        // Idling lets the click start the intent; getNextStartedActivity then takes it from the
        // queue, so each call returns a different intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(runner.app).getNextStartedActivity();
        assertTrue("sent out", intent != null);
        return intent;
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // On a timeout, the message carries the latest toast, which often says why the app
        // stopped.
        assertTrue("in time; last toast: " + ShadowToast.getTextOfLatestToast(), runner.waitFor(done, 8000));
    }

    /** Saves the nickname typed on the nickname screen; back on Edit profile, its row shows it at once. */
    private void saveNickname(Activity info, Activity nickname, String typed) throws Exception {
        ((EditText) nickname.findViewById(R.id.profile_et_nickname)).setText(typed);
        // The submit runs through click, so the app gets 300 to send the change before
        // backWithResult waits.
        click(nickname, R.id.tv_submit);
        backWithResult(nickname);
        assertEquals(typed, ((TextView) info.findViewById(R.id.info_tv_nickname)).getText().toString());
    }

    /** Waits for the screen to close and hands its result to the screen that opened it. */
    private Activity backWithResult(Activity child) throws Exception {
        // The caller is runner.front once the child is finishing, so this expects the opener to be
        // the next screen in front.
        waitFor(child::isFinishing);
        Activity caller = runner.front();
        // The child's own intent, result code and result intent are handed to the caller, as the
        // shadow activity records them.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        runner.runUntil(null, 300);
        return caller;
    }
}

/*
 * End-to-end Robolectric tests that publish from the home tab's menu, then check the result on a
 * fresh local ApiServer: a two-photo moment with a voice note, a refused reward post, and a
 * gallery video with a cropped cover. The helpers play the device: they write photos and clips to
 * external storage, register a document picker and a media-store provider, and answer
 * started-for-result screens through receiveResult, since those other screens are not run. After
 * publishing, each test reads the moment back from the server and measures stored objects through
 * their /oss/ URLs with stored. signedIn must run first; it also grants the storage and audio
 * permissions.
 */
package com.syronix.india;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caishi.astraealib.util.ImageLoader;
import com.caishi.astraealib.util.Md5Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.live.hola.chat.R;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.common.StoragePaths;
import com.syronix.india.model.entity.AudioBean;
import com.syronix.india.ui.feed.views.MomentDetailsActivity;
import com.syronix.india.ui.publish.view.EditCoverActivity;
import com.syronix.india.ui.publish.view.PublishActivity;
import com.syronix.india.ui.publish.view.PublishVideoActivity;
import com.syronix.india.ui.publish.view.VideoGalleryActivity;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.ApiServer;

import static com.syronix.india.AppRunner.click;
import static com.syronix.india.AppRunner.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing from the home tab's menu: photo moments with a voice note, reward posts and videos. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * The number as typed into the login form; the server holds the member under "91" followed by
     * it.
     */
    private static final String MOBILE = "9876543210";
    /**
     * The server stores only the MD5 of this value.
     */
    private static final String PASSWORD = "secret123";

    /**
     * Started anew before each test, so moments, stored objects and hit counts never carry over.
     */
    private ApiServer server;
    /**
     * Asha's id: signedIn waits for it, and momentsOf(userId) lists what she published.
     */
    private String userId;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server choose a free port; URLs built later read it back through port().
        server = ApiServer.start(0);
        userId = server.addMember("91" + MOBILE, Md5Util.md5(PASSWORD), "Asha", 0);
    }

    @After
    public void stopServer() {
        // Stops the server after every test, so the next test's start(0) gets a fresh instance.
        server.stop();
    }

    @Test
    public void photoMomentWithVoiceNoteIsUploadedAndShowsInFeed() throws Exception {
        // Collects every MediaPlayer the app creates, so the end of the test can find the one
        // playing the voice note.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every media source reports a 60000 ms duration to the shadow player, with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppRunner runner = signedIn();
        Activity main = runner.front();
        deviceHasPicker("image/*");
        // Two 1600x1200 JPEGs in the public pictures folder.
        File beach = photo("beach.jpg");
        File hills = photo("hills.jpg");

        Activity publish = openFromMenu(runner, R.string.photo, PublishActivity.class);
        ((EditText) publish.findViewById(R.id.publish_et_content)).setText("Sunset at the beach");
        // the add tile opens the device's picker, which answers with the two photos
        RecyclerView photos = publish.findViewById(R.id.rv);
        // The add tile is the first view in the list that has a click listener.
        clickable(photos).performClick();
        // the picker is another app: it is not run here, only answered
        shadowOf(runner.app).getNextStartedActivity();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers with a ClipData of two file URIs, the form a picker returns when several items
        // are chosen.
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(beach));
        clip.addItem(new ClipData.Item(Uri.fromFile(hills)));
        picked.setClipData(clip);
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        runner.runUntil(null, 300);
        assertEquals("two photos and the add tile", 3, photos.getAdapter().getItemCount());

        // held for a second, the record button takes a voice note, which the microphone fills
        View record = publish.findViewById(R.id.publish_btn_audio);
        // Both events share one down time; the up event comes 1000 ms after it, matching the 1 s
        // the runner stepped between them.
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        runner.runUntil(null, 1000);
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        runner.runUntil(null, 200);
        assertTrue(publish.findViewById(R.id.ll_audio_player).isShown());
        // the device's recorder fills the file the button chose
        java.lang.reflect.Field note = PublishActivity.class.getDeclaredField("mAudioBean");
        note.setAccessible(true);
        write(new File(((AudioBean) note.get(publish)).audio_url), new byte[2048]);

        // toolbar_tv_more sends the moment; the test waits for the screen to finish and then reads
        // the success toast.
        publish.findViewById(R.id.toolbar_tv_more).performClick();
        waitFor(runner, publish::isFinishing);
        assertTrue(publish.isFinishing());
        assertEquals(publish.getString(R.string.pub_success), ShadowToast.getTextOfLatestToast());
        // Delivers the publish screen's result to main, as the system would once the screen is
        // gone.
        returnResult(publish, main);

        // Exactly one moment by Asha is on the server.
        List<String> mine = server.momentsOf(userId);
        assertEquals(1, mine.size());
        JsonObject moment = server.moment(mine.get(0), userId);
        assertEquals("Sunset at the beach", moment.get("content").getAsString());
        assertEquals(1, moment.get("status").getAsInt());
        // the compressed photos and the voice note are in the object store
        for (JsonElement image : moment.getAsJsonObject("images").getAsJsonArray("big")) {
            // Each stored photo must be non-empty; its size is not compared with the original.
            assertTrue(stored(image.getAsJsonObject().get("image_url").getAsString()) > 0);
        }
        // Both picked photos are in the big list.
        assertEquals(2, moment.getAsJsonObject("images").getAsJsonArray("big").size());
        // The voice note is stored at exactly the 2048 bytes written above.
        assertEquals(2048, stored(moment.getAsJsonObject("audio").get("audio_url").getAsString()));

        // the feed in front, the latest moments, is loaded anew and shows its card
        View card = card(runner, main);
        // The card's photo count shows 2.
        assertEquals("2", text(card, R.id.tv_pic_num));
        // The key of the first small image under the server's /oss/ path, the form the hit counter
        // is read by.
        String photo = "oss/" + moment.getAsJsonObject("images").getAsJsonArray("small").get(0)
                .getAsJsonObject().get("image_url").getAsString();
        // the test host's windows count as hidden, where Fresco holds requests back; shown, the card
        // fetches the photo from the local server
        ((SimpleDraweeView) card.findViewById(R.id.sdv_avatar)).getDrawable().setVisible(true, false);
        assertTrue(runner.waitFor(() -> server.hits(photo) > 1, 8000));
        // with the recording gone from the device's cache, its details stream the voice note from there
        String audio = moment.getAsJsonObject("audio").get("audio_url").getAsString();
        // The voice note's key is also its path under StoragePaths.rootDir; delete must return
        // true, so the local copy was there before.
        assertTrue(new File(StoragePaths.rootDir + audio).delete());
        // FeedTest.tap opens the card from its RecyclerView, which leads to MomentDetailsActivity.
        FeedTest.tap((RecyclerView) card.getParent(), card);
        runner.runUntil(MomentDetailsActivity.class, 3000).findViewById(R.id.frame_audio).performClick();
        // The URL the player must be given: the server's /oss/ path for the audio key.
        DataSource voice = DataSource.toDataSource("http://127.0.0.1:" + server.port() + "/oss/" + audio);
        // Passes once any collected player has that data source and has reached STARTED within 8
        // s.
        assertTrue(runner.waitFor(() -> players.stream().anyMatch(p -> voice.equals(shadowOf(p).getDataSource())
                && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED), 8000));
    }

    @Test
    public void rewardPostNeedsVerifiedAccount() throws Exception {
        AppRunner runner = signedIn();
        Activity main = runner.front();
        main.findViewById(R.id.tab_home).performClick();
        runner.runUntil(null, 300);
        main.findViewById(R.id.iv_publish).performClick();
        // Chooses the reward photo item in the publish menu dialog.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.reward_photo));
        runner.runUntil(null, 500);

        // The app stops at a hint toast, stays on MainActivity, and never asks the server whether
        // posting is allowed.
        assertEquals(main.getString(R.string.user_publish_redpacket_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(runner.front() instanceof MainActivity);
        assertEquals(0, server.hits("india/v1/moment/post/able"));
    }

    @Test
    public void galleryVideoWithCroppedCoverIsPublished() throws Exception {
        AppRunner runner = signedIn();
        Activity main = runner.front();
        // Installs DeviceMediaStore under the media authority, so the gallery's queries and the
        // inserts below reach it.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // A 45 s clip with id 3: 4099 bytes, and taken 3 ms after now.
        video("party.mp4", 45000, 3);
        // not mp4, and a space in its path: the conversion fails and the clip is sent as it is
        File clip = video("my dance.avi", 12000, 4);

        Activity gallery = openFromMenu(runner, R.string.videos, VideoGalleryActivity.class);
        // At least three children: the camera tile and the two clips.
        waitFor(runner, () -> list(gallery).getChildCount() >= 3);
        // newest first, after the camera tile: the 45 s clip is over the limit
        runner.tap(list(gallery).getChildAt(2).findViewById(R.id.gallery_sdv_photo));
        // The toast names the 30 s limit, and the gallery stays in front.
        assertEquals(gallery.getString(R.string.video_duration, 30), ShadowToast.getTextOfLatestToast());
        assertTrue(runner.front() == gallery);

        // Child 1 is the newest clip, my dance.avi, which is under the limit.
        runner.tap(list(gallery).getChildAt(1).findViewById(R.id.gallery_sdv_photo));
        Activity publish = runner.runUntil(PublishVideoActivity.class, 5000);
        assertTrue(publish instanceof PublishVideoActivity);
        // The video layout shows once the clip is accepted.
        assertTrue(publish.findViewById(R.id.video_layout).isShown());

        // the cover editor opens on the clip's frame; confirm asks the cropper for a square
        publish.findViewById(R.id.publish_tv_choose_cover).performClick();
        Activity editor = runner.runUntil(EditCoverActivity.class, 3000);
        assertTrue(editor instanceof EditCoverActivity);
        editor.findViewById(R.id.toolbar_tv_more).performClick();
        // The cropper's intent is read from the application's queue of started activities.
        Intent crop = shadowOf(runner.app).getNextStartedActivity();
        // the crop screen is not run here: its answer is a square image at the asked place
        Uri square = UCrop.getOutput(crop);
        assertNotNull(square);
        // A 480x480 JPEG written at the path UCrop was told to put its output.
        writeJpeg(new File(square.getPath()), 480, 480);
        // Answers as the cropper would, with the output Uri in EXTRA_OUTPUT_URI.
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, square));
        waitFor(runner, editor::isFinishing);
        // Hands the editor's result to the publish screen; the cover check below shows the cropped
        // square went through it.
        returnResult(editor, publish);

        ((EditText) publish.findViewById(R.id.publish_et_content)).setText("My dance");
        publish.findViewById(R.id.toolbar_tv_more).performClick();
        waitFor(runner, publish::isFinishing);
        assertTrue(publish.isFinishing());
        // Publishing also closes the gallery, so each result is passed back up the chain to main.
        returnResult(publish, gallery);
        assertTrue(gallery.isFinishing());
        returnResult(gallery, main);

        List<String> mine = server.momentsOf(userId);
        assertEquals(1, mine.size());
        JsonObject moment = server.moment(mine.get(0), userId);
        assertEquals("My dance", moment.get("content").getAsString());
        JsonObject video = moment.getAsJsonObject("video");
        // video_url carries ImageLoader.urlPrefix before the store key; cutting the prefix off
        // gives the key stored reads.
        String videoKey = video.get("video_url").getAsString().substring(ImageLoader.urlPrefix.length());
        // The clip is stored byte for byte: 4096 + 4 = 4100 bytes.
        assertEquals(clip.length(), stored(videoKey));
        // the cover is the cropped square
        assertEquals(new File(square.getPath()).length(), stored(video.get("cover").getAsString()));

        // The card's video count shows 1.
        assertEquals("1", text(card(runner, main), R.id.tv_video_num));
    }

    // ---- the user's steps ----

    /** Starts the app and logs in with the member's mobile and password from the Me tab. */
    private AppRunner signedIn() throws Exception {
        // Unlike startAsGuest elsewhere, this adds the permissions the publish screens ask for
        // before launch.
        AppRunner runner = new AppRunner(server).grantStartPermissions();
        // the user allows what the publish screens ask
        shadowOf(runner.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        assertTrue(main instanceof MainActivity);
        // Waits for the guest account, whose type is 1005, before signing in.
        waitFor(runner, () -> UserManager.getUser().userType == 1005);
        main.findViewById(R.id.tab_me).performClick();
        runner.runUntil(null, 300);
        main.findViewById(R.id.login).performClick();
        Activity login = runner.runUntil(LoginActivity.class, 3000);
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(PASSWORD);
        login.findViewById(R.id.iv_ok).performClick();
        waitFor(runner, () -> userId.equals(UserManager.getUser().user_id) && login.isFinishing());
        assertEquals(userId, UserManager.getUser().user_id);
        // Steps until MainActivity is in front again after the login screen closes.
        runner.runUntil(MainActivity.class, 500);
        return runner;
    }

    /** The home tab's latest moments, its publish menu, and the row with the label. */
    private static Activity openFromMenu(AppRunner runner, int label, Class<? extends Activity> wanted) throws Exception {
        Activity main = runner.front();
        main.findViewById(R.id.tab_home).performClick();
        runner.runUntil(null, 300);
        // the latest moments
        click(main.getWindow().getDecorView(), main.getString(R.string.hot));
        runner.runUntil(null, 300);
        main.findViewById(R.id.iv_publish).performClick();
        // Picks the dialog item showing the label's string, then waits up to 5 s for the wanted
        // screen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(label));
        Activity screen = runner.runUntil(wanted, 5000);
        assertTrue("no " + wanted.getSimpleName(), wanted.isInstance(screen));
        return screen;
    }

    private static void waitFor(AppRunner runner, Callable<Boolean> done) throws Exception {
        // An 8 s limit for every wait here; runner.waitFor's result is dropped, so callers assert
        // afterwards.
        runner.waitFor(done, 8000);
    }

    /** Hands a finished activity's result to the activity that started it, as the system does. */
    private static void returnResult(Activity child, Activity caller) {
        // Uses the child's own intent as the request to match and passes the result code and data
        // the child set.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** The first view under root that has a click listener. */
    private static View clickable(View root) {
        // Depth first, a parent before its children; null when nothing under root has a listener.
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The card of the user's moment in the home tab's feed, once it shows. */
    private static View card(AppRunner runner, Activity main) throws Exception {
        // Waits until some view shows the nickname Asha, then climbs from it to the ancestor whose
        // parent is a RecyclerView.
        waitFor(runner, () -> find(main.getWindow().getDecorView(), "Asha") != null);
        View view = find(main.getWindow().getDecorView(), "Asha");
        assertNotNull("no card of the user", view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv);
    }

    // ---- the device: its files, media store, picker and decoder ----

    /** An app on the device that picks files of the type (the system's document picker). */
    private static void deviceHasPicker(String type) throws Exception {
        // The activity is added to the package manager with an ACTION_GET_CONTENT filter in the
        // default and openable categories for the type, so resolving the app's picker intent finds
        // it.
        ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.PickActivity");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType(type);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(picker, filter);
    }

    /** A photo in the device's pictures folder. */
    private static File photo(String name) throws IOException {
        // A 1600x1200 JPEG in the public pictures folder.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        writeJpeg(file, 1600, 1200);
        return file;
    }

    private static void writeJpeg(File file, int width, int height) throws IOException {
        // Creates the folder first, since the first file written there may find it missing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 into the file, closed by try-with-resources.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * A 640x480 clip in the device's movies folder, in the media store as taken now, whose
     * frames the device's decoder gives.
     */
    private static File video(String name, int durationMs, int id) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), name);
        file.getParentFile().mkdirs();
        // Zero bytes; the size 4096 + id gives each clip a distinct length, so stored can match
        // the uploaded one.
        write(file, new byte[4096 + id]);
        String path = file.getAbsolutePath();
        // The metadata shadow reports the duration for this exact path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // Eight equal frames at eighths of the clip in microseconds: for 12000 ms they sit at 0,
        // 1500000, and on up to 10500000.
        for (int i = 0; i < 8; i++) {
            ShadowMediaMetadataRetriever.addFrame(path, durationMs * 1000L * i / 8, frame);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media._ID, id);
        row.put(MediaStore.Video.Media.BUCKET_ID, 1);
        row.put(MediaStore.Video.Media.DATA, path);
        // Adding id to now makes a higher id the newer clip.
        row.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis() + id);
        row.put(MediaStore.Video.Media.RESOLUTION, "640x480");
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        row.put(MediaStore.Video.Media.SIZE, file.length());
        // Goes through the content resolver, so it lands in DeviceMediaStore once that is
        // installed.
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    private static void write(File file, byte[] bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** The size of the object the server's store holds under the key; -1 when there is none. */
    private long stored(String key) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/oss/" + key).openConnection();
        try {
            // Any status but 200 gives -1.
            if (http.getResponseCode() != 200) {
                return -1;
            }
            long n = 0;
            try (InputStream in = http.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Counts every byte read, so the result is the body's real length.
                for (int r; (r = in.read(buffer)) > 0; ) {
                    n += r;
                }
            }
            return n;
        } finally {
            http.disconnect();
        }
    }

    /** The device's media store of videos: rows inserted, answered newest first. */
    public static class DeviceMediaStore extends ContentProvider {
        /**
         * Held in memory for the provider's life; setupContentProvider installs a new one in each
         * test that calls it.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns are the caller's projection; selection, arguments and sort order are not
            // applied.
            MatrixCursor cursor = new MatrixCursor(projection);
            List<ContentValues> sorted = new ArrayList<>(rows);
            // Descending by DATE_TAKEN: b is compared before a.
            sorted.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Video.Media.DATE_TAKEN),
                    a.getAsLong(MediaStore.Video.Media.DATE_TAKEN)));
            for (ContentValues row : sorted) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Columns a row lacks come out null.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Returns the given URI with the row's _ID appended, so id 4 gives that URI followed
            // by /4.
            return ContentUris.withAppendedId(uri, values.getAsLong(MediaStore.Video.Media._ID));
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as video/mp4.
            return "video/mp4";
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}

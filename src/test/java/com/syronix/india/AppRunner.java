package com.syronix.india;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.caishi.astraealib.util.AppPrefs;
import com.facebook.soloader.SoLoader;
import com.live.hola.chat.R;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.ui.usercenter.views.SettingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for a run of the app under Robolectric: the stand-in server on this
 * machine, the app's own host setting pointed at it, the launcher activity started, the main
 * looper run while real time passes, and each activity the app starts brought up in turn.
 * The device's clock follows real time, as frame-by-frame scrolls (pull to refresh) need it.
 */
public class AppRunner {

    public static final String DEVICE_ID = "a1b2c3d4e5f60718";

    public final ApiServer server;
    public final Application app;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** The activities started so far, in order. */
    public final List<Class<? extends Activity>> started = new ArrayList<>();

    public AppRunner(ApiServer server) throws Exception {
        newProcess();
        this.server = server;
        app = RuntimeEnvironment.getApplication();
        // Fresco's native loader has no library directory under Robolectric.
        SoLoader.setInTestMode();
        // the device's own id, which the app sends when it registers the device
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        if (server != null) {
            pointAt(app, server);
        }
        createProviders();
        startClock();
    }

    /** The manifest's content providers, which the system creates as the app's process starts. */
    @SuppressWarnings("unchecked")
    private void createProviders() throws Exception {
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    private static Thread clock;

    private static synchronized void startClock() {
        if (clock != null) {
            return;
        }
        clock = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(5);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(5));
                }
            } catch (InterruptedException e) {
                // the test's JVM ends it
            }
        }, "device clock");
        clock.setDaemon(true);
        clock.start();
    }

    /** The app's debug host setting: the custom host row, at this machine's server. */
    public static void pointAt(Context context, ApiServer server) {
        AppPrefs.setDomainIndex(context, 3);
        AppPrefs.setLocalIp(context, "127.0.0.1:" + server.port());
        // the push SDK's servers are the stand-in server too
        com.igexin.sdk.PushManager.setServer("http://127.0.0.1:" + server.port() + "/");
    }

    /** The user allows what the app asks at its start. */
    public AppRunner grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return this;
    }

    /** Starts the activity the manifest names as the launcher. */
    public Activity launch() throws ClassNotFoundException {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        started.add(type);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper for up to the given time, starting each activity the app asks for,
     * until an activity of the wanted type shows; returns the activity in front.
     */
    public Activity runUntil(Class<? extends Activity> wanted, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Activity front = front();
        while (System.currentTimeMillis() < end) {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && resolve(next) != null) {
                front = start(next);
            }
            front = front();
            if (wanted != null && wanted.isInstance(front)) {
                return front;
            }
            Thread.sleep(50);
        }
        return front;
    }

    /**
     * Ends this run as the system ends the app's process: its activities go, and with them the
     * process's static state; what the app stored on the device stays.
     */
    public void restartProcess() throws Exception {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        newProcess();
        createProviders();
    }

    /** The process's static state as a new process has it. */
    private static void newProcess() throws Exception {
        reset("com.syronix.india.app.UserManager", "sSession", null);
        reset("com.syronix.india.app.SdkInitializer", "initialized", false);
        reset("com.syronix.india.net.ApiClient", "instance", null);
        reset("com.syronix.india.net.ServiceLocator", "userApi", null);
        reset("com.syronix.india.net.ServiceLocator", "contentApi", null);
        reset("com.syronix.india.net.ServiceLocator", "loginApi", null);
        reset("com.syronix.india.analytics.EventLogger", "instance", null);
        reset("com.caishi.astraealib.AuthState", "userId", "");
        reset("com.caishi.astraealib.AuthState", "credential", null);
        reset("com.syronix.india.model.source.local.DatabaseHelper", "instance", null);
        reset("com.syronix.india.model.db.UserInfoDao", "instance", null);
        reset("com.syronix.india.model.db.NoticeDao", "instance", null);
        // the IM kit's state lives in the process
        reset("com.syronix.india.im.ChatMessenger", "registered", false);
        io.rong.imkit.RongExtensionManager.getInstance().getExtensionModules().clear();
        io.rong.imlib.RongIMClient.getInstance().logout();
        java.lang.reflect.Field users = io.rong.imkit.userInfoCache.RongUserInfoManager.class.getDeclaredField("cache");
        users.setAccessible(true);
        ((java.util.Map<?, ?>) users.get(io.rong.imkit.userInfoCache.RongUserInfoManager.getInstance())).clear();
        // FileProvider's paths, worked out for the process's own directories
        java.lang.reflect.Field paths = Class.forName("android.support.v4.content.FileProvider").getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // the push client starts again, from the first message of the server it is pointed at
        com.igexin.sdk.PushManager.getInstance().stopService(null);
        java.lang.reflect.Field lastPush = com.igexin.sdk.PushManager.class.getDeclaredField("lastId");
        lastPush.setAccessible(true);
        lastPush.set(com.igexin.sdk.PushManager.getInstance(), 0L);
        // the call manager (bound to the old application) and the RTC engine (with its handler)
        reset("com.syronix.india.call.CallManager", "instance", null);
        io.agora.rtc.RtcEngine.destroy();
        // ButterKnife's click debounce, which a click re-arms only once the main looper runs
        reset("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        Object observer = com.syronix.india.app.AppLifecycleObserver.getInstance();
        for (String field : new String[]{"aliveCount", "startedCount"}) {
            java.lang.reflect.Field f = observer.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(observer, 0);
        }
    }

    private static void reset(String type, String field, Object value) throws Exception {
        java.lang.reflect.Field f = Class.forName(type).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The user leaves the app (home): the finished ones go, the activity in front is paused and stopped. */
    public void background() {
        destroyFinished();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isFinishing()) {
                controllers.get(i).pause().stop();
                return;
            }
        }
    }

    /** The newest activity that is not finishing. */
    /** Recreates the activity as a configuration change does; returns the new instance. */
    public Activity recreate(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                return controller.recreate().get();
            }
        }
        throw new IllegalArgumentException("not started here: " + activity);
    }

    public Activity front() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity activity = controllers.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown in the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The activity the intent starts: its component, or for an implicit intent (a uri the app
     * routes, such as the IM kit's chat uri) the one the manifest's filters pick, set on it.
     */
    private android.content.ComponentName resolve(Intent intent) {
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return intent.getComponent();
    }

    /**
     * Takes each activity that finished through its pause, stop and destroy, as the system does
     * once it has gone (what it starts from there shows on the next runUntil).
     */
    public void destroyFinished() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * Shows the activity again as the system does once the ones above it have finished: they are
     * destroyed, the result of the one right above (which it started) is handed to it, and it
     * comes back through restart, start and resume (Robolectric leaves it resumed beneath).
     */
    public Activity backTo(Activity activity) {
        int at = -1;
        for (int i = 0; i < controllers.size(); i++) {
            at = controllers.get(i).get() == activity ? i : at;
        }
        ActivityController<? extends Activity> controller = controllers.get(at);
        controller.pause().stop().restart();
        for (int i = controllers.size() - 1; i > at; i--) {
            Activity above = controllers.get(i).get();
            if (above.isFinishing() && !above.isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
                if (i == at + 1) {
                    try {
                        shadowOf(activity).receiveResult(above.getIntent(), shadowOf(above).getResultCode(),
                                shadowOf(above).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code: no result to hand back
                    }
                }
            }
        }
        controller.resume();
        return activity;
    }

    /** Runs the app until done holds or the time is up; whether it holds. */
    public boolean waitFor(Callable<Boolean> done, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.call() && System.currentTimeMillis() < end) {
            runUntil(null, 200);
        }
        return done.call();
    }

    /**
     * The Me tab's login button, which shows for a guest; a signed-in account logs out in Settings
     * first (the device account falls back to a guest).
     */
    public Activity openLogin() throws Exception {
        Activity main = front();
        main.findViewById(R.id.tab_me).performClick();
        runUntil(null, 300);
        if (!main.findViewById(R.id.login).isShown()) {
            main.findViewById(R.id.mine_frame_settings).performClick();
            Activity settings = runUntil(SettingActivity.class, 3000);
            settings.findViewById(R.id.info_tv_logout).performClick();
            runUntil(MainActivity.class, 1000);
            shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(),
                    shadowOf(settings).getResultIntent());
            waitFor(() -> main.findViewById(R.id.login).isShown(), 8000);
            assertTrue(UserManager.isMobileGuest());
        }
        main.findViewById(R.id.login).performClick();
        Activity login = runUntil(LoginActivity.class, 3000);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** A finger's tap on the middle of the view, through its window, as a list's touch routing sees it. */
    public void tap(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        runUntil(null, 300);
    }

    /** Clicks each text view under view whose text is the given one (a dialog's menu row). */
    public static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Clicks the shown text view under root whose text is the given one. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /** The shown view with the given id, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T shown(View root, int id) {
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == id) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    /** The first shown text view under view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A small photo of one colour. */
    public static byte[] jpeg(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}

/*
 * Robolectric tests that drive the app's sign-in and account screens against a local ApiServer.
 * The checks run against what the server stored, toasts, dialogs and UserManager's current user.
 * startApp launches a fresh app and keeps the AppRunner in a field, so that stopServer can restart
 * the app's process before stopping the server. Screens started for a result are not answered
 * automatically: returnResult hands each child's result to its caller. Facebook and Google
 * sign-ins read test accounts from static setters, and stopServer clears both after every test.
 */
package com.syronix.india;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caishi.astraealib.util.Md5Util;
import com.google.gson.JsonObject;
import com.live.hola.chat.R;
import com.syronix.india.app.UserManager;
import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.syronix.india.authentication.view.BindMobileActivity;
import com.syronix.india.authentication.view.LoginActivity;
import com.syronix.india.authentication.view.PartnerBindActivity;
import com.syronix.india.authentication.view.RegisterActivity;
import com.syronix.india.authentication.view.UserInfoCompletionActivity;
import com.syronix.india.pay.RechargeActivity;
import com.syronix.india.ui.usercenter.views.AccountActivity;
import com.syronix.india.ui.usercenter.views.AreaCodeActivity;
import com.syronix.india.ui.usercenter.views.SettingActivity;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.ApiServer;

import static com.syronix.india.AppRunner.clickText;
import static com.syronix.india.AppRunner.jpeg;
import static com.syronix.india.AppRunner.text;
import static com.syronix.india.AppRunner.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and accounts: login, register, password reset, mobile binding, partner sign-in, profile. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    /**
     * Typed in plain on the login and register screens, but stored on the server only as its
     * Md5Util.md5 hash through addMember.
     */
    private static final String PASSWORD = "secret123";

    /**
     * A fresh server for each test, created in startServer and stopped in stopServer.
     */
    private ApiServer server;
    private AppRunner runner;

    @Before
    public void startServer() throws Exception {
        // Started with port 0; every URL the tests build reads the port back through
        // server.port().
        server = ApiServer.start(0);
    }

    @After
    public void stopServer() throws Exception {
        // the app's activities go, and with them their bus subscriptions
        if (runner != null) {
            // Runs before server.stop(), so the app is torn down while its server still answers.
            runner.restartProcess();
        }
        server.stop();
        // Both test accounts are static, so a Facebook or Google account set in one test would
        // otherwise still be signed in on the device in the next.
        LoginManager.setTestAccount(null, null);
        Auth.setTestAccount(null);
    }

    @Test
    public void loginWithAreaCodeMobileAndPassword() throws Exception {
        // The member is stored under area code plus number: "61" + "412345678", the two parts the
        // login screen gathers separately.
        String memberId = server.addMember("61412345678", Md5Util.md5(PASSWORD), "Mia", 0);
        AppRunner runner = startApp();
        Activity main = runner.front();
        Activity login = runner.openLogin();

        login.findViewById(R.id.ll_city).performClick();
        // The search for "Austr" must leave, as its first result, the code that the assertion
        // below expects to read as "+61".
        Activity picker = runner.runUntil(AreaCodeActivity.class, 3000);
        ((EditText) picker.findViewById(R.id.et_search)).setText("Austr");
        ListView results = picker.findViewById(R.id.listview_search_result);
        results.performItemClick(null, 0, 0);
        runner.runUntil(LoginActivity.class, 2000);
        // Without this hand-off the login screen never receives the picked code, and tv_city keeps
        // its old value.
        returnResult(picker, login);
        assertEquals("+61", text(login, R.id.tv_city));

        type(login, R.id.login_et_mobile, "412345678");
        type(login, R.id.login_et_pwd, "wrong-pass");
        runner.runUntil(null, 400);
        login.findViewById(R.id.iv_ok).performClick();
        // A refused login only shows a toast; the login screen must stay open for the retry.
        waitFor(runner, () -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.login_et_pwd, PASSWORD);
        runner.runUntil(null, 400);
        login.findViewById(R.id.iv_ok).performClick();
        // Both must hold: the login screen closing alone does not prove that the member's account
        // became the current user.
        waitFor(runner, () -> login.isFinishing() && memberId.equals(UserManager.getUser().user_id));
        returnResult(login, main);
        runner.runUntil(null, 300);

        assertEquals(memberId, UserManager.getUser().user_id);
        assertFalse(UserManager.isGuest());
        // The main screen hides its login entry once a non-guest user is set.
        assertEquals(View.GONE, main.findViewById(R.id.login).getVisibility());
        assertTrue(AppRunner.texts(main).contains("Mia"));
    }

    @Test
    public void registerWithSmsCodeThenProfileIsAsked() throws Exception {
        AppRunner runner = startApp();
        Activity register = registerUpToCode(runner, "9123456789");
        // registerUpToCode sends the code to +91, so the server keys the code by "91" +
        // "9123456789".
        String code = server.lastCode("919123456789");

        // a wrong code is refused with the server's message and makes no account
        type(register, R.id.reg_et_verify, wrong(code));
        type(register, R.id.reg_et_pwd, PASSWORD);
        register.findViewById(R.id.iv_ok).performClick();
        waitFor(runner, () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        // A failed verification must not create the account on the server.
        assertNull(server.userWithMobile("919123456789"));

        // Lets the app run a little over a second before the retry.
        runner.runUntil(null, 1100);
        type(register, R.id.reg_et_verify, code);
        register.findViewById(R.id.iv_ok).performClick();
        // Registering with the right code opens profile completion and closes the register screen.
        Activity profile = runner.runUntil(UserInfoCompletionActivity.class, 5000);

        assertTrue(profile instanceof UserInfoCompletionActivity);
        String userId = server.userWithMobile("919123456789");
        assertEquals(userId, UserManager.getUser().user_id);
        assertTrue(register.isFinishing());
    }

    /**
     * The reset flow reuses RegisterActivity; success brings up a new LoginActivity, and the new
     * password must then work.
     */
    @Test
    public void resetPasswordFromLoginThenLogInWithTheNewOne() throws Exception {
        String memberId = server.addMember("919988776655", Md5Util.md5(PASSWORD), "Ravi", 0);
        AppRunner runner = startApp();
        Activity login = runner.openLogin();
        login.findViewById(R.id.login_tv_forget_pwd).performClick();
        Activity reset = runner.runUntil(RegisterActivity.class, 3000);

        type(reset, R.id.reg_et_mobile, "9988776655");
        reset.findViewById(R.id.reg_tv_verify_hint).performClick();
        // The code exists on the server only after the send request has been handled, so the test
        // waits for it before reading it.
        waitFor(runner, () -> server.lastCode("919988776655") != null);
        type(reset, R.id.reg_et_verify, server.lastCode("919988776655"));
        type(reset, R.id.reg_et_pwd, "newpass99");
        reset.findViewById(R.id.iv_ok).performClick();
        Activity again = runner.runUntil(LoginActivity.class, 5000);

        assertTrue(reset.isFinishing());
        // The reset opens its own login screen rather than returning to the one it was opened
        // from.
        assertTrue(again != login);
        type(again, R.id.login_et_mobile, "9988776655");
        type(again, R.id.login_et_pwd, "newpass99");
        runner.runUntil(null, 400);
        again.findViewById(R.id.iv_ok).performClick();
        waitFor(runner, () -> memberId.equals(UserManager.getUser().user_id) && !UserManager.isGuest());
        assertEquals(memberId, UserManager.getUser().user_id);
    }

    @Test
    public void bindMobileFromRechargeRedeemThenResetItsPasswordFromSettings() throws Exception {
        // This member owns the number that the bind screen is first given, so that number counts
        // as used.
        server.addMember("919000000009", Md5Util.md5(PASSWORD), "Dev", 0);
        AppRunner runner = startApp();
        Activity main = runner.front();
        Activity partnerBind = signInWithFacebook(runner, runner.openLogin());
        // Backing out of the partner-bind offer leaves the Facebook account signed in on the main
        // screen.
        partnerBind.onBackPressed();
        runner.runUntil(MainActivity.class, 1000);
        main.findViewById(R.id.mine_frame_account).performClick();
        // From the account screen, submitting a recharge leads to BindMobileActivity, which the
        // test waits for.
        runner.runUntil(AccountActivity.class, 3000).findViewById(R.id.cash_btn_recharge).performClick();
        Activity recharge = runner.runUntil(RechargeActivity.class, 3000);
        recharge.findViewById(R.id.tv_submit).performClick();
        Activity bind = runner.runUntil(BindMobileActivity.class, 3000);

        // a number that another account has is refused with the code's own message
        type(bind, R.id.reg_et_mobile, "9000000009");
        bind.findViewById(R.id.reg_tv_verify_hint).performClick();
        waitFor(runner, () -> bind.getString(R.string.mobile_used).equals(ShadowToast.getTextOfLatestToast()));
        // A number already in use gets no code sent.
        assertNull(server.lastCode("919000000009"));

        runner.runUntil(null, 1100);
        type(bind, R.id.reg_et_mobile, "9811122233");
        bind.findViewById(R.id.reg_tv_verify_hint).performClick();
        waitFor(runner, () -> server.lastCode("919811122233") != null);
        type(bind, R.id.reg_et_verify, server.lastCode("919811122233"));
        bind.findViewById(R.id.bind_iv_ok).performClick();
        waitFor(runner, bind::isFinishing);

        // The server now maps the new number to the current user, and the local user keeps it with
        // its "91" prefix.
        assertEquals(UserManager.getUser().user_id, server.userWithMobile("919811122233"));
        assertEquals("919811122233", UserManager.getUser().mobile);

        // the bound number's password reset from Settings
        String bindCode = server.lastCode("919811122233");
        main.findViewById(R.id.mine_frame_settings).performClick();
        runner.runUntil(SettingActivity.class, 3000).findViewById(R.id.info_frame_reset).performClick();
        Activity reset = runner.runUntil(RegisterActivity.class, 3000);
        // The Settings reset opens already filled with the bound user's area code and the number
        // without its prefix.
        assertEquals("91", text(reset, R.id.tv_city));
        assertEquals("9811122233", text(reset, R.id.reg_et_mobile));
        reset.findViewById(R.id.reg_tv_verify_hint).performClick();
        waitFor(runner, () -> !bindCode.equals(server.lastCode("919811122233")));
        type(reset, R.id.reg_et_verify, server.lastCode("919811122233"));
        type(reset, R.id.reg_et_pwd, "newpass99");
        reset.findViewById(R.id.iv_ok).performClick();
        waitFor(runner, reset::isFinishing);
        assertTrue(reset.isFinishing());
    }

    @Test
    public void facebookAccountBindsMobileAndMergesIntoItsAccount() throws Exception {
        // An existing account on this number is what makes the binding below merge accounts
        // instead of creating one.
        server.addMember("919000000001", Md5Util.md5(PASSWORD), "Meera", 0);
        AppRunner runner = startApp();
        Activity login = runner.openLogin();

        // with no account signed in on the device's Facebook, the sign-in is cancelled
        login.findViewById(R.id.iv_facebook).performClick();
        // No Facebook test account has been set yet, so this first click ends in the cancel toast
        // and not in a sign-in.
        waitFor(runner, () -> "Login Cancel with Facebook!".equals(ShadowToast.getTextOfLatestToast()));

        Activity bind = signInWithFacebook(runner, login);
        // After the Facebook sign-in the current user's type reads 1007; the Google test expects
        // 1008.
        assertEquals(1007, UserManager.getUser().userType);
        assertEquals("Facebook login", text(bind, R.id.tv_type));
        assertEquals("Kiran Rao", text(bind, R.id.tv_nickname));

        // This screen takes the number with its "91" prefix included, unlike the register and
        // bind-mobile screens.
        type(bind, R.id.et_mobile, "919000000001");
        bind.findViewById(R.id.tv_get_code).performClick();
        waitFor(runner, () -> server.lastCode("919000000001") != null);
        type(bind, R.id.et_code, server.lastCode("919000000001"));
        type(bind, R.id.login_et_pwd, "newpass77");
        bind.findViewById(R.id.iv_ok).performClick();
        // The first dialog asks for confirmation; its ok starts the binding, and its result shows
        // up as a second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // dialogText stays null until a dialog with a content view is showing, so the wait ends
        // only when the success message itself appears.
        waitFor(runner, () -> bind.getString(R.string.partner_bind_success).equals(dialogText()));

        // the number had an account: the partner sign-in moved to it and the accounts merged
        assertEquals(1, server.hits("v1/user/mobile/rebind"));
        assertEquals(1, server.hits("india/v2/transfer/merge"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(bind.isFinishing());
    }

    @Test
    public void googleSignInMakesPartnerAccount() throws Exception {
        AppRunner runner = startApp();
        Activity login = runner.openLogin();
        // The account must be set before the click, because the sign-in screen reads it when it
        // starts.
        Auth.setTestAccount(new GoogleSignInAccount("g-2002", "g-id-token", "asha@example.com", "Asha G", null));
        login.findViewById(R.id.iv_goole).performClick();
        // The sign-in intent is taken from the application and started by the test itself, so that
        // its result can be handed back by hand.
        Activity signIn = runner.start(shadowOf(runner.app).getNextStartedActivity());
        assertTrue(signIn instanceof SignInHubActivity);
        returnResult(signIn, login);
        Activity bind = runner.runUntil(PartnerBindActivity.class, 5000);

        assertTrue(bind instanceof PartnerBindActivity);
        assertEquals("Google login", text(bind, R.id.tv_type));
        assertEquals(1008, UserManager.getUser().userType);
        // The new partner account takes its nickname from the Google display name.
        assertEquals("Asha G", server.userInfo(UserManager.getUser().user_id).get("nickname").getAsString());
        assertTrue(login.isFinishing());
    }

    @Test
    public void completeProfileWithCroppedCameraAvatar() throws Exception {
        AppRunner runner = startApp();
        // The camera path needs these permissions granted, and a resolvable ACTION_IMAGE_CAPTURE
        // target, before the avatar dialog's take-photo entry can start a capture.
        shadowOf(runner.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(runner.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Activity register = registerUpToCode(runner, "9345678901");
        type(register, R.id.reg_et_verify, server.lastCode("919345678901"));
        type(register, R.id.reg_et_pwd, PASSWORD);
        register.findViewById(R.id.iv_ok).performClick();
        Activity profile = runner.runUntil(UserInfoCompletionActivity.class, 5000);
        assertTrue(profile instanceof UserInfoCompletionActivity);

        // the avatar is required when the profile is completed after registering
        type(profile, R.id.complete_et_nickname, "Ira Sen");
        profile.findViewById(R.id.tv_female).performClick();
        runner.runUntil(null, 100);
        profile.findViewById(R.id.submit).performClick();
        // Checked right after the click with no wait: the refusal for a missing avatar is a toast
        // shown at once.
        assertEquals(profile.getString(R.string.avatar_not_null), ShadowToast.getTextOfLatestToast());

        runner.runUntil(null, 100);
        profile.findViewById(R.id.complete_sdv_avatar).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.lbl_take_photo));
        shadowOf(Looper.getMainLooper()).idle();
        Intent capture = nextStarted(runner);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes the shot to the file the provider's uri names (root: external files)
        List<String> shot = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPathSegments();
        try (OutputStream out = new FileOutputStream(new File(runner.app.getExternalFilesDir(null),
                TextUtils.join("/", shot.subList(1, shot.size()))))) {
            out.write(jpeg(Color.BLUE));
        }
        // The capture result carries an empty Intent; the app has to find the photo at the output
        // uri it chose.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        // After the capture the app starts a crop in UCropActivity, which the test does not run:
        // it writes the cropped bytes to the crop's output path itself.
        Intent crop = nextStarted(runner);
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        byte[] square = jpeg(Color.RED);
        try (OutputStream out = new FileOutputStream(cropped.getPath())) {
            out.write(square);
        }
        // The crop result returns the same output uri, which the app then uploads.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));
        waitFor(runner, () -> profile.getString(R.string.upload_avatar_success).equals(ShadowToast.getTextOfLatestToast()));

        profile.findViewById(R.id.submit).performClick();
        waitFor(runner, profile::isFinishing);

        JsonObject saved = server.userInfo(UserManager.getUser().user_id);
        assertEquals("Ira Sen", saved.get("nickname").getAsString());
        // Choosing tv_female was saved on the server as gender 2.
        assertEquals(2, saved.get("gender").getAsInt());
        // The avatar the server serves from /oss/ must equal the red JPEG byte for byte, which
        // shows that the cropped file, not the camera shot, was uploaded.
        assertArrayEquals(square, read(new URL("http://127.0.0.1:" + server.port() + "/oss/"
                + saved.get("avatar").getAsString())));
        assertEquals("Ira Sen", UserManager.getUser().nickname);
        assertFalse(UserManager.isGuest());
        // the nickname as typed on the Me tab
        Activity main = runner.backTo(runner.front());
        main.findViewById(R.id.tab_me).performClick();
        waitFor(runner, () -> AppRunner.texts(main).contains("Ira Sen"));
    }

    // ---- helpers ----

    /** A new install on the main screen, its device account confirmed by the server. */
    private AppRunner startApp() throws Exception {
        // Assigns the field, not a local variable, so that stopServer can restart this runner's
        // process.
        runner = new AppRunner(server).grantStartPermissions();
        runner.launch();
        Activity main = runner.runUntil(MainActivity.class, 8000);
        assertTrue(main instanceof MainActivity);
        // Waits until the server-confirmed user has type 1005, before any test step runs.
        waitFor(runner, () -> UserManager.getUser().userType == 1005);
        return runner;
    }

    /** Opens quick registration from login and has a code sent to the mobile (+91). */
    private static Activity registerUpToCode(AppRunner runner, String mobile) throws Exception {
        Activity login = runner.openLogin();
        login.findViewById(R.id.login_tv_quick_reg).performClick();
        Activity register = runner.runUntil(RegisterActivity.class, 3000);
        // Opening quick registration closes the login screen.
        assertTrue(login.isFinishing());
        type(register, R.id.reg_et_mobile, mobile);
        register.findViewById(R.id.reg_tv_verify_hint).performClick();
        // The countdown view appears once the code request has gone out, so the caller can read
        // the code from the server as soon as this returns.
        waitFor(runner, () -> register.findViewById(R.id.reg_tv_code_send_sec).isShown());
        assertTrue(register.findViewById(R.id.reg_tv_code_send_sec).isShown());
        return register;
    }

    /** Signs in with the Facebook account set on the device; the offer to bind a mobile opens. */
    private static Activity signInWithFacebook(AppRunner runner, Activity login) throws Exception {
        // LoginManager returns this token and profile to the app's Facebook sign-in instead of a
        // real account; stopServer clears it.
        LoginManager.setTestAccount(new AccessToken("fb-token-1", "fb1001"),
                new Profile("fb1001", "Kiran", null, "Rao", "Kiran Rao"));
        login.findViewById(R.id.iv_facebook).performClick();
        Activity bind = runner.runUntil(PartnerBindActivity.class, 5000);
        assertTrue(bind instanceof PartnerBindActivity);
        return bind;
    }

    /** The message of the dialog in front. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null while no dialog exists, when the latest one is no longer showing, or when
        // it has no content view; waits can therefore poll it safely.
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.content);
        return content == null ? null : content.getText().toString();
    }

    /** The next activity the app asked to start, taken so the runner leaves it to the test. */
    private static Intent nextStarted(AppRunner runner) {
        // Taking the intent removes it from the application's queue of started activities, so the
        // test decides what happens to it.
        Intent intent = shadowOf(runner.app).getNextStartedActivity();
        assertTrue(intent != null);
        return intent;
    }

    private static byte[] read(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Anything but 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Hands a finished activity's result to the activity that started it, as the system does. */
    private static void returnResult(Activity child, Activity caller) {
        // Uses the child's own starting intent, so the caller receives the request it made,
        // together with the child's result code and data.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /**
     * Always differs from the real code: "123456" gives "000000", and "000000" gives "111111".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Every wait in these tests has the same 8-second limit.
     */
    private static void waitFor(AppRunner runner, Callable<Boolean> done) throws Exception {
        runner.waitFor(done, 8000);
    }
}

/*
 * Shows the app's version and about links, plus a hidden way into a debug screen. Five taps on the
 * version text within one second open a key dialog; if AppPrefs already marks debug as unlocked, a
 * single tap opens DebugActivity instead. Other rows copy an account name to the clipboard, open
 * fixed web pages in WebEmbedActivity under the "video_url" extra, or query the version API and
 * show an update dialog whose buttons depend on whether the update is forced.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.net.ServiceLocator;
import com.syronix.india.common.GlobalState;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.VersionInfo;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.AppPrefs;
import com.caishi.astraealib.util.Md5Util;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;

public class VersionActivity extends BaseTitleActivity {

    @BindView(R.id.app_version)
    TextView mTvVersion;
    @BindView(R.id.red_point)
    View mRedPoint;
    /**
     * Tap counter and the start time of the current one-second window for the debug unlock.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;
    /**
     * Non-null while the key dialog is open; used to stop a second dialog from opening.
     */
    AlertDialog debugDialog;

    /**
     * Read once in onCreate, so a change to the preference takes effect only when the activity is
     * created again.
     */
    boolean debugUnlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);
        setMoreVisible(false);
        setTitleText(getString(R.string.mine_version));
        // The displayed version is a literal, and showUpdateDialog repeats the same number, so the
        // two must be kept equal.
        mTvVersion.setText("  v 1.1.5");
        // The red dot reflects GlobalState.pendingUpdate as it stands when the screen opens.
        mRedPoint.setVisibility(GlobalState.pendingUpdate ? View.VISIBLE : View.GONE);
        debugUnlocked = AppPrefs.isDebugUnlocked(this);
    }

    @OnClick(R.id.app_version)
    public void onClickVersion() {
        if (debugUnlocked) {
            startActivity(new Intent(this, DebugActivity.class));
            return;
        }

        // 解锁测试模式
        long currentTime = System.currentTimeMillis();
        // The window starts at the first tap of a burst, not the latest one. Taps at 0, 200, 400,
        // 600 and 800 ms reach 5 and open the dialog, while a tap at 1100 ms resets the count to 1
        // and starts a new window.
        if (currentTime - this.lastClickTime > 1 * 1000) {
            this.clickCount = 0;
            this.lastClickTime = currentTime;
        }
        this.clickCount++;

        // Below five taps, or with the dialog already open, nothing happens. Reaching five resets
        // the count, so the next burst starts from zero.
        if (this.clickCount < 5 || debugDialog != null) return;
        this.clickCount = 0;


        View commentInputView = LayoutInflater.from(VersionActivity.this)
                .inflate(R.layout.dialog_debug_key, null);
        EditText commentInput = (EditText) commentInputView
                .findViewById(R.id.edit_text);
        // Confirm is handled by VersionInputClickListener with the text field. Cancel and any
        // dismissal clear debugDialog, so a later burst can open the dialog again.
        debugDialog = new AlertDialog.Builder(VersionActivity.this)
                .setIcon(R.mipmap.ic_launcher)
                .setView(commentInputView)
                .setPositiveButton(getString(yueke.camera.R.string.confirm),
                        VersionInputClickListener.create(VersionActivity.this, commentInput))
                .setNegativeButton(getString(yueke.camera.R.string.cancel),
                        (dialog, which) -> debugDialog = null)
                .setTitle(getString(R.string.nfxlyzcbt))
                .create();
        debugDialog.setOnDismissListener(dialog -> debugDialog = null);
        debugDialog.show();
    }

    @OnClick(R.id.wx)
    public void onClickWXn() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies a fixed account name as plain text, labeled with the about_wx string, then
        // confirms with a toast.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(getString(R.string.about_wx), "demo_account"));
        ToastUtil.show(VersionActivity.this, getString(R.string.copy_success), Toast.LENGTH_SHORT);
    }

    /**
     * Each web row starts WebEmbedActivity with its page address under the "video_url" key; the
     * update row queries the server instead.
     */
    @OnClick({R.id.refundandcancellation, R.id.contactus, R.id.termsandconditions, R.id.privacypolicy, R.id.checkforupdates})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refundandcancellation://退款与订阅信息
                Intent intent1 = new Intent(this, WebEmbedActivity.class);
                intent1.putExtra("video_url",
                        "http://app.example/static/refund/refund.html");
                startActivity(intent1);
                break;
            case R.id.contactus://联系我们
                Intent intent2 = new Intent(this, WebEmbedActivity.class);
                intent2.putExtra("video_url",
                        "http://app.example/static/contact/contact_helo.html");
                startActivity(intent2);
                break;
            case R.id.termsandconditions://条件和条款
                Intent intent3 = new Intent(this, WebEmbedActivity.class);
                intent3.putExtra("video_url",
                        "http://app.example/static/term/terms.html");
                startActivity(intent3);
                break;
            case R.id.privacypolicy://隐私政策
                Intent intent4 = new Intent(this, WebEmbedActivity.class);
                intent4.putExtra("video_url",
                        "http://app.example/static/policy/policy_helo.html");
                startActivity(intent4);
                break;
            case R.id.checkforupdates://检查更新
                checkVersion();
                break;
        }
    }

    private void checkVersion() {
        // Runs the request through RxUtils schedulers. Only onSuccess is overridden here, so
        // failures are left to ResponseCallback.
        ServiceLocator.getUserApi().getVersion()
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.VER_OBJ>() {
                    @Override
                    public void onSuccess(Messages.VER_OBJ obj, int code) {
                        // A missing level anywhere in the response shows a "No latest version"
                        // toast. With a result present, the dialog is shown for either value of
                        // force, because showUpdateDialog reads force itself.
                        if (obj != null && obj.data != null && obj.data.result != null) {
                            if (obj.data.result.force) {
                                showUpdateDialog(obj.data.result);
                            } else {
                                showUpdateDialog(obj.data.result);
                            }
                        } else {
                            ToastUtil.show(VersionActivity.this, "No latest version", Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    //更新提示
    private void showUpdateDialog(VersionInfo info) {
        // Closes loadingDialog if it is showing, so it doesn't stay under the update dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A forced update gets the version_update title and an exit button, and can't be cancelled
        // by back or an outside touch. Otherwise the title is new_version and the button reads
        // later. For example, with force true the cancel button calls finish(); with force false
        // it only dismisses.
        new UpdateDialog.UpdateDialogBuilder()
                .setContext(this)
                .setTitle(info.force ? getString(R.string.version_update) : getString(R.string.new_version))
                .setLayoutId(R.layout.dialog_update)
                .setTheme(R.style.updateStyleDialog)
                .setVersionNow(getResString(R.string.version_now) + "V" + "1.1.5")
                .setVersionNew(getResString(R.string.version_new) + info.version)
                .setContentNew(info.desc)
                .setCancelText(info.force ? getResString(R.string.exit) : getResString(R.string.later))
                .setSubmitText(getResString(R.string.update_now))
                .setCancelable2(info.force ? false : true)
                .setListener(new UpdateDialog.UpdateDialogListener() {
                    @Override
                    public void onSubmit(Dialog dialog) {
                        // Opens info.url with the standard view action, so the system picks an app
                        // to handle the link.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(info.url));
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (info.force)
                            finish();
                        else
                            dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * Looks the string up through Resources by id.
     */
    public String getResString(int id) {
        return getResources().getString(id);
    }
}

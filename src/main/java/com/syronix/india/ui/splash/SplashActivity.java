/*
 * Splash screen that gates the move to MainActivity on READ_PHONE_STATE. onCreate finishes at once
 * when the lifecycle observer's resumed count is above 1; otherwise it requests the permission
 * through RxPermissions and, on completion, either shows a non-cancelable dialog wired to
 * OpenSettingsListener and ExitAppListener, or calls scheduleMainLaunch. scheduleMainLaunch
 * initializes SDKs and starts a two-second timer whose success runs NavigateToMainAction. onResume
 * retries the launch after repeated pauses, and onDestroy cancels the timer.
 */
package com.syronix.india.ui.splash;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.AppLifecycleObserver;
import com.syronix.india.app.SdkInitializer;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.util.RxUtils;
import com.live.hola.chat.R;
import com.luck.picture.lib.permissions.RxPermissions;

import rx.Subscription;

import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Incremented by each onPause; onResume retries the launch only once this exceeds 1.
     */
    int pauseCount = 0;
    /**
     * Set only by scheduleMainLaunch; while null, no timer has started, which keeps onResume from
     * scheduling a second one.
     */
    private Subscription subscription;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        EventLogger.logEvent("113001", new Object[0]);

        int resumedCount = AppLifecycleObserver.getInstance().getResumedCount();
        // A resumed count above 1 skips the permission request and closes this splash immediately.
        if (resumedCount > 1) {
            finish();
        } else {
            // 检查是不是有权限
            final RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Observer() {
                // Last result seen in onNext; stays false if nothing is emitted, so onComplete
                // then relies on the checkSelfPermission call.
                boolean granted;
                @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {}

                @Override public void onNext(Object o) {
                    setGranted((Boolean) o);
                }

                @Override public void onError(Throwable e) {}

                @Override public void onComplete() {
                    // 如果在 Android M 以上的版本没有权限，显示权限管理的 UI
                    if (!granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                            checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        // The dialog appears only when both the request result and a fresh
                        // self-check report denied on API 23+; below API 23 the launch is always
                        // scheduled.
                        showPermissionDialog();
                    } else {
                        scheduleMainLaunch();
                    }
                }

                public void setGranted(Boolean granted) {
                    this.granted = granted;
                }
            });
        }
    }

    /**
     * 显示权限管理的 UI
     */
    private void showPermissionDialog() {
        EventLogger.logEvent("113002", new Object[0]);
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_call_fee);
        dialog.setCancelable(false);
        // The dialog_call_fee layout is reused, so its checkbox is hidden and the title, hint and
        // button texts are replaced with permission strings.
        dialog.findViewById(R.id.cb).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(io.rong.imkit.R.id.tv_title)).setText(R.string.permission_title);
        ((TextView) dialog.findViewById(R.id.hint)).setText(R.string.permission_content);
        ((TextView) dialog.findViewById(R.id.cancel)).setText(R.string.permission_exit);
        ((TextView) dialog.findViewById(R.id.ok)).setText(R.string.permission_allow);
        dialog.findViewById(R.id.ok).setOnClickListener(OpenSettingsListener.create(this, dialog));
        dialog.findViewById(R.id.cancel).setOnClickListener(ExitAppListener.create(this, dialog));
        dialog.show();
    }

    /**
     * 启动定时器，展示 SplashActivity 两秒钟再跳转到 MainActivity
     */

    private void scheduleMainLaunch() {
        SdkInitializer.initSdks(getApplicationContext());
        // Delivers one item after two seconds on the main thread, so NavigateToMainAction can
        // start an activity; errors go to StackTraceLogger. The stored Subscription lets onDestroy
        // cancel a pending navigation.
        subscription = rx.Observable
                .just(1)
                .delay(2, TimeUnit.SECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(NavigateToMainAction.create(this), StackTraceLogger.getInstance());
    }

    @Override protected void onPause() {
        super.onPause();
        pauseCount++;
    }

    @Override protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // After more than one pause with no timer yet, such as a return from the settings screen,
        // the launch is scheduled only if the permission is now granted on API 23+.
        if (pauseCount > 1 && subscription == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                scheduleMainLaunch();
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops a pending timer so NavigateToMainAction does not act on a destroyed activity;
        // subscription is still null if no launch was scheduled.
        RxUtils.unsubscribe(subscription);
    }

    @Override protected boolean isSwipeBackEnabled() {
        // 禁用滑动返回
        return false;
    }
}

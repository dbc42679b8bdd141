/*
 * Drives the user center screen: it fetches and saves the user profile, sends live call switch
 * changes to the server, and sizes and clears the app caches with RxJava chains built from the
 * small function classes in this package. Each running job sits in one slot of the subscriptions
 * array, and starting the same job again unsubscribes the previous one, so only the newest result
 * reaches the view. detach cancels every slot and drops the view, and attachView sets a new one.
 */
package com.syronix.india.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.syronix.india.analytics.EventLogger;
import com.syronix.india.app.UserManager;
import com.syronix.india.common.StoragePaths;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.model.event.LoginEvent;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.FileCache;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

import yueke.camera.R;

public class UserCenterPresenter implements MainContract.MainPresenter {

    /**
     * Replaced by attachView and set to null by detach; all callbacks below report through it.
     */
    MainContract.MainView view;

    // Set to false while the switch is put back after a failed request, so that change is not sent.
    private boolean ignoreCheckChange = true;

    /**
     * Slot 0 holds the cache size job, 1 the user info request, 2 the cache clearing job and 4 the
     * live state request.
     */
    private final rx.Subscription[] subscriptions;
    private final Context context;

    public UserCenterPresenter(Context context, MainContract.MainView view) {
        this.view = view;
        this.context = context;
        // The view gets this presenter while it is still being constructed.
        view.onResult(this);
        subscriptions = new rx.Subscription[5];
    }

    @Override
    public void detach() {
        RxUtils.unsubscribe(subscriptions);
        view = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
        // Logging happens before the ignore check, so a change that only reverts the switch is
        // logged as well.
        if (checked) {
            EventLogger.logEvent("112013");
        } else {
            EventLogger.logEvent("112014");
        }
        // Example: switching on fails, so the callback sets the flag to false and calls
        // setChecked(false). That call re-enters here, returns without a request and restores the
        // flag to true.
        if (!ignoreCheckChange) {
            ignoreCheckChange = true;
            return;
        }
        this.view.showLoading(true, context.getString(R.string.loading));
        // The switch on sends state 0 and the switch off sends state 2.
        final int liveStatus = checked ? 0 : 2;
        HashMap<String, Object> newLive = new HashMap<>();
        newLive.put("state", liveStatus);
        // Cancelling the previous toggle request keeps a slower earlier reply from moving the
        // switch after a newer one.
        RxUtils.unsubscribe(subscriptions[4]);
        subscriptions[4] = ServiceLocator.getUserApi().updateLiveState(newLive)
                .compose(RxUtils.mainThread())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ boolObj, int code) {
                        view.showLoading(false, "");
                        // A null reply, missing data or result, and a false result all put the
                        // switch back to its previous position.
                        if (boolObj != null) {
                            if (boolObj.data != null && boolObj.data.result != null) {
                                if (boolObj.data.result) {
                                    // On success the stored user's live_status is updated and
                                    // LoginEvent(10007) is posted on the EventBus.
                                    UserManager.getUser().live.live_status = liveStatus;
                                    EventBus.getDefault().post(new LoginEvent(10007));
                                } else {
                                    ignoreCheckChange = false;
                                    view.setChecked(!checked);
                                }
                            } else {
                                ignoreCheckChange = false;
                                view.setChecked(!checked);
                            }
                        } else {
                            ignoreCheckChange = false;
                            view.setChecked(!checked);
                        }
                    }
                });
    }

    @Override
    public void attachView(MainContract.MainView view) {
        this.view = view;
    }

    @Override
    public void calculateCacheSize() {
        RxUtils.unsubscribe(subscriptions[0]);
        File photoDir = new File(StoragePaths.rootDir);
        File[] concat = new File[2];
        concat[0] = photoDir;
        concat[1] = new File(FileCache.getCachePath(context.getApplicationContext()));
        // just emits two arrays, the cache dir's entries and the photo root with the FileCache
        // dir, and flatMap turns them into single files. Each existing file is sized with
        // getDirSize, and reduce sums the sizes. reduce has no seed, so if nothing passes the
        // filter it signals an error, PrintStackTraceAction prints it and the shown size is left
        // as it was.
        subscriptions[0] = rx.Observable.just(context.getCacheDir().listFiles(), concat)
                .flatMap(ListFilesFunction.getInstance())
                .filter(FileExistsFilter.getInstance())
                .map(FileSizeFunction.create(this))
                .reduce(LongSumFunction.getInstance())
                .compose(RxUtils.mainThread())
                .subscribe(UpdateCacheSizeAction.create(this), PrintStackTraceAction.getInstance());
    }

    /**
     * Called by LongSumFunction for each pair in the reduce step; both values are unboxed before
     * adding.
     */
    static Long addSizes(Long left, Long right) {
        return left + right;
    }

    // Lets the function classes reach the private helpers below.
    static void onCacheSizeCalculated(UserCenterPresenter presenter, Long size) {
        // Example: 1536 bytes reaches the view as "1.5 KB".
        presenter.view.showCacheSize(presenter.formatSize(size.longValue()));
    }

    @Override
    public void loadUserInfo() {
        RxUtils.unsubscribe(subscriptions[1]);
        subscriptions[1]=ServiceLocator.getUserApi().getUserInfo()
                .compose(RxUtils.ioToMain())
                .subscribe(new ResponseCallback<Messages.USER_OBJ>() {
                    @Override
                    public void onResponse(Messages.USER_OBJ userObj, int code) {
                        if (userObj != null) {
                            // The fetched record takes the stored user's userType, user_id and
                            // credential before it replaces the stored user.
                            if (userObj.data != null && userObj.data.result != null) {
                                UserInfo userInfo = userObj.data.result;
                                userInfo.userType = UserManager.getUser().userType;
                                userInfo.user_id = UserManager.getUser().user_id;
                                userInfo.credential = UserManager.getUser().credential;
                                UserManager.saveUser(userInfo);
                                view.refreshUserInfo();
                                view.setRole(userInfo.role_id);
                            } else if (userObj.code == 10000 && userObj.data != null) {
                                UserManager.logout();
                                view.refreshUserInfo();
                            }
                        }
                    }
                });
    }

    @Override
    public void clearCache() {
        // The loading state is shown before any file is touched; both completion and error hide it
        // again.
        view.showLoading(true, context.getString(com.live.hola.chat.R.string.clear_cache_ing));
        File photoDir = new File(StoragePaths.rootDir);
        RxUtils.unsubscribe(subscriptions[2]);
        // The sources are the same as in calculateCacheSize, but without the exists filter. The
        // cache dir keeps only its entries deleted, while the photo root and the FileCache dir are
        // deleted themselves.
        subscriptions[2] = rx.Observable.just(context.getCacheDir().listFiles(),
                new File[]{photoDir, new File(FileCache.getCachePath(context.getApplicationContext()))})
                .flatMap(ListCacheFilesFunction.getInstance())
                .doOnNext(DeleteFileAction.create(this))
                .compose(RxUtils.mainThread())
                .subscribe(new rx.Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                        view.showLoading(false, "");
                        view.showToastWithDuration(context.getString(com.live.hola.chat.R.string.clear_cache_success), Toast.LENGTH_SHORT);
                        // "0 KB" is shown directly, without running calculateCacheSize again.
                        view.showCacheSize("0 KB");
                    }

                    @Override
                    public void onError(Throwable error) {
                        view.showLoading(false, "");
                        view.showToastWithDuration(context.getString(com.live.hola.chat.R.string.clear_cache_failed), Toast.LENGTH_LONG);
                        // After a failure some files may already be gone, so the size is measured
                        // again rather than assumed.
                        calculateCacheSize();
                    }

                    @Override
                    public void onNext(File file) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; other result codes and unlisted request codes change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                view.refreshUserInfo();
            } else if (requestCode == 111) {
                view.setRole(UserManager.getUser().role_id);
            } else if (requestCode == 10010) {
                view.refreshUserInfo();
            } else if (requestCode == 116) {
                // The "size" extra defaults to 0, and the "noAction" extra below defaults to 1.
                int size = data.getIntExtra("size", 0);
                view.setBlacklistSize(size);
            } else if (requestCode == 123) {
                int noAction = data.getIntExtra("noAction", 1);
                view.setCallAction(noAction);
            }
        }
    }

    /**
     * Adds file lengths, descending into each subdirectory. A null listing adds nothing, so an
     * unreadable directory counts as 0 bytes.
     */
    private long getDirSize(File file) {
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getDirSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        }
        return size;
    }

    /**
     * Divides by 1024 until the value drops below 1024 and picks the unit at that step. Example:
     * 1536 is at least 1024, becomes 1.5 at step 1 and prints as "1.5 KB", while 500 stops at step
     * 0 and prints as "500 B". "#.##" keeps at most two decimals.
     */
    private String formatSize(long size) {
        String[] units = {"# B", "#.## KB", "#.## MB", "#.## GB", "#.## TB"};
        double res = (double) size;
        int index = units.length - 1;
        int i = 0;
        while (i < units.length) {
            if (res < 1024) {
                index = i;
                break;
            }
            res /= 1024;
            i++;
        }
        return new DecimalFormat(units[index]).format(res);
    }

    /**
     * Children go before their parent because File.delete fails on a non-empty directory. Failed
     * deletes are not reported, so clearCache still completes.
     */
    final void deleteRecursive(File file) {
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    deleteRecursive(fileList[i]);
                }
                fileList[i].delete();
            }
        }
        file.delete();
    }

    /**
     * Static bridge used by FileSizeFunction to reach the private getDirSize.
     */
    static long dirSizeOf(UserCenterPresenter presenter, File file) {
        return presenter.getDirSize(file);
    }

}

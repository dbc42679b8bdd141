/*
 * Handles the profile editing screen, covering avatar capture, cropping, upload and the final
 * profile save. An avatar comes from the camera, after a permission request, or from the picker
 * and crop screens; cropped files over about 500 KB are compressed before being uploaded through
 * OssUploader. After an upload, the login and register flows only keep the returned URL, while
 * other flows push it to the server at once. Submitting the form validates the input, checks that
 * the nickname is free, then sends a clone of the stored user with the edited fields. Every server
 * call goes through one CompositeSubscription, which is cleared before each new request, so only
 * the latest request's callback is delivered.
 */
package com.syronix.india.authentication.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syronix.india.app.UserManager;
import com.syronix.india.authentication.contract.ProfileContract;
import com.syronix.india.common.GlobalState;
import com.syronix.india.common.StoragePaths;
import com.syronix.india.model.event.UserInfoChangedEvent;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.util.OssUploader;
import com.syronix.india.util.PictureHelper;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.ImageCompressor;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.AccountUtils;
import com.caishi.astraealib.util.PrefsUtils;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.yalantis.ucrop.UCrop;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import yueke.camera.R;

public class ProfilePresenter implements ProfileContract.ProfileActions {
    private final Activity activity;

    private ProfileContract.ProfileView view;

    /**
     * Cleared before each add, so a new request unsubscribes whichever server call was still
     * pending; detach and onDialogClick also clear it.
     */
    private final CompositeSubscription disposables;

    /**
     * Compared with "login" and "register" to choose the deferred-avatar flow, and used as a
     * prefix of some result toasts.
     */
    private final String source;

    private final OssUploader uploader;

    /**
     * Written by openCamera or getNickname and read back when request code 100 returns, so it must
     * be set before the camera result arrives.
     */
    private String cameraImagePath;

    /**
     * Holds the uploaded avatar's remote path; updateProfile copies it onto the user, and it is
     * reset to null when the server rejects an avatar update.
     */
    private String avatarUrl;

    /**
     * Set by onOptionSelected; the default 0 is saved as type 1003 by updateProfile.
     */
    private int userType;
    private String account;
    private String password;
    /**
     * Only the value 1003 makes updateProfile copy account and password onto the user.
     */
    private int loginType;

    /**
     * Leaves cameraImagePath and avatarUrl null and loginType 0, so the credential branch in
     * updateProfile never runs for presenters built this way.
     */
    public ProfilePresenter(final Activity activity, final ProfileContract.ProfileView view,
                            final String source) {
        this.activity = activity;
        this.view = view;
        this.disposables = new CompositeSubscription();
        this.source = source;

        this.uploader = new OssUploader(activity);

        // Registration with the view happens last, after every field is assigned.
        view.setPresenter(this);
    }

    public ProfilePresenter(final Activity activity, final ProfileContract.ProfileView view,
                            final String source, String cameraImagePath, String avatarUrl) {
        // Delegates with loginType 0 and empty credentials, which turns the 1003 branch off.
        this(activity, view, source, cameraImagePath, avatarUrl, 0, "", "");
    }

    public ProfilePresenter(final Activity activity, final ProfileContract.ProfileView view,
                            final String source, String cameraImagePath, String avatarUrl, int loginType, String account, String password) {
        this.activity = activity;
        this.view = view;
        this.disposables = new CompositeSubscription();
        this.source = source;
        this.cameraImagePath = cameraImagePath;
        this.avatarUrl = avatarUrl;

        this.uploader = new OssUploader(activity);

        this.loginType = loginType;
        this.account = account;
        this.password = password;

        view.setPresenter(this);
    }

    @Override
    public void detach() {
        // Unsubscribing first keeps pending server callbacks from reaching the view that is nulled
        // next; upload callbacks check view for null themselves.
        disposables.clear();
        uploader.cancel();
        view = null;
    }

    @Override
    public void saveUserInfo(UserInfo user) {
        // Shows the loading state and then cancels any earlier pending request, so only this
        // update's callback can hide the loading state.
        view.showLoading(true,activity.getString(R.string.loading));
        disposables.clear();

        Subscription subscription = ServiceLocator.getUserApi().updateUserInfo(user)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.BOOL_OBJ result, int errorCode) {
                        view.showLoading(false, "");

                        // data.result is cast to Boolean and only true counts as success; a null
                        // result, data or flag goes to the error branch.
                        if (result != null && result.data != null && result.data.result != null && (Boolean) result.data.result) {
                            UserManager.saveUser(user);
                            view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.edit_profile_success), Toast.LENGTH_SHORT);
                        } else {
                            // A null response shows the generic server error; otherwise the
                            // server's own message is shown.
                            view.showToastWithDuration(result == null ? activity.getString(com.live.hola.chat.R.string.server_error_msg) : result.message, Toast.LENGTH_SHORT);
                        }
                    }
                });
        disposables.add(subscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ContentResolver resolver) {
        // Only RESULT_OK is processed; UCrop.RESULT_ERROR gets a toast and any other result code
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {

            // Picker results are parsed before the request code is checked, and the first image,
            // if any, is previewed.
            ArrayList<PhotoEntry> images = PictureHelper.parseImageResult(requestCode, resultCode, data);
            if (images != null && images.size() > 0) {
                PhotoEntry image = images.get(0);
                view.showAvatar(Uri.fromFile(new File(image.path)));
            }

            // 100 is the code openCamera passes to startActivityForResult, and the photo is
            // written to cameraImagePath.
            if (requestCode == 100) {
                view.showAvatar(Uri.fromFile(new File(cameraImagePath)));
            } else if (requestCode == 101 && data != null) {  //选图
                // Request code 101 expects a PhotoEntry stored under "image_list" in the returned
                // intent.
                final PhotoEntry image = data.getParcelableExtra("image_list");
                view.showAvatar(Uri.fromFile(new File(image.path)));
            } else if (requestCode == 102 && data != null) { //裁图
                // Request code 102 is the crop result; it is the only branch here that starts an
                // upload.
                Uri resultUri = UCrop.getOutput(data);
                if (resultUri != null && !TextUtils.isEmpty(resultUri.getPath())) {

                    final String sourcePath = resultUri.getPath();
                    File sourceFile = new File(sourcePath);
                    ArrayList<String> sourcePaths = new ArrayList<>();
                    sourcePaths.add(sourcePath);

                    if (sourceFile.exists()) {
                        long fileLen = sourceFile.length();
                        // The threshold is 500 * 1024 = 512000 bytes: a 600 KB crop (614400 bytes)
                        // is compressed at level 3 and then uploaded through AvatarFileCallback,
                        // while a 400 KB crop is uploaded directly.
                        if (fileLen > 500 * 1024) {
                            // process source
                            ImageCompressor
                                    .with(activity)
                                    .load(sourcePaths)
                                    .setLevel(3)
                                    .asObservable()
                                    .compose(RxUtils.applySchedulers())
                                    .subscribe(AvatarFileCallback.create(this));
                        } else {
                            uploadAvatar(new OssUploader.FilePathSource(resultUri.getPath()));
                        }
                    } else {
                        // A crop URI whose file does not exist is reported as a failed crop.
                        view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.crop_failed), Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.crop_failed), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void showAvatarOptions() {
        // Camera and storage-read permissions are requested together; the camera opens only when
        // the delivered value is true.
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            openCamera();
                        } else {
                            view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.picture_camera), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Does nothing, with no message to the user, when no installed activity can handle the
     * image-capture intent.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            File imageFile = PictureFileUtils.createCameraFile(activity, 1, null);

            // Save a file: path for use with ACTION_VIEW intents
            cameraImagePath = imageFile.getAbsolutePath();
            Uri cameraUri = createImageUri(imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(intent, 100);
        }
    }

    private Uri createImageUri(File imageFile) {
        // From Android M onward a FileProvider content URI with authority "<package>.provider" is
        // used; older versions get a plain file URI.
        String authority = activity.getPackageName() + ".provider";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return FileProvider.getUriForFile(activity, authority, imageFile);
        } else {
            return Uri.fromFile(imageFile);
        }
    }

    /**
     * Shows upload progress, then uploads with the ".jpg" suffix; on success updateAvatar receives
     * the remote full path returned by OssUploader.
     */
    public void uploadAvatar(OssUploader.FilePathSource fileSource) {
        view.showLoading(true, activity.getString(com.live.hola.chat.R.string.uploading_avatar));
        uploader.upload(
                ".jpg",
                0,
                fileSource,
                new OssUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String fullPath, PutObjectRequest request, PutObjectResult result) {
                        try {
                            updateAvatar(fullPath);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                            // A clone failure is routed into the same failure handling, so the
                            // user sees the same upload-failed toast.
                            onFailure(null, null, null);
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // The view may already be null if detach ran while the upload was in
                        // flight.
                        if (view != null) {
                            view.showLoading(false, "");
                            view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.upload_failed), Toast.LENGTH_LONG);
                        }
                    }
                });
    }


    private void updateAvatar(String avatar) throws CloneNotSupportedException {
        // Edits a clone so the stored user stays unchanged until the server confirms the update.
        final UserInfo user = (UserInfo) UserManager.getUser().clone();
        user.avatar = avatar;

        // Stored before any server reply so that updateProfile can reuse it in the login and
        // register flows.
        avatarUrl = avatar;

        // avatarUrl is kept here and sent later by updateProfile. uploadAvatar(String, int) refuses to
        // continue in these flows while it is empty.
        if ("login".equals(source) || "register".equals(source)) { //从登录、注册过来的逻辑，先不上传服务器
            // These flows make no server call here; the URL waits in avatarUrl for the later
            // updateProfile.
            view.showLoading(false, "");
            view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.upload_avatar_success), Toast.LENGTH_SHORT);
            view.showUploadedAvatar(avatarUrl);

        } else {
            // Clearing here cancels any other pending call, such as a nickname check, before the
            // avatar update starts.
            disposables.clear();
            Subscription subscription = ServiceLocator.getUserApi().updateUserInfo(user)
                    .compose(RxUtils.applySchedulers())
                    .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                        @Override
                        public void onResult(Messages.BOOL_OBJ result, int errorCode) {
                            view.showLoading(false, "");
                            if (result != null && result.data != null && result.data.result != null && (Boolean) result.data.result) {
                                view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.change_avatar_success), Toast.LENGTH_SHORT);
                                // showAvatar would crop it again
                                view.showUploadedAvatar(avatarUrl);

                                // The local user is saved and the change event is posted only
                                // after the server confirms the update.
                                UserManager.saveUser(user);
                                EventBus.getDefault().post(new UserInfoChangedEvent(user, false));
                            } else {
                                // Resetting the URL keeps a rejected avatar from being sent again
                                // by a later updateProfile.
                                avatarUrl = null;
                                view.showToastWithDuration(result == null ? activity.getString(com.live.hola.chat.R.string.server_error_msg) : result.message, Toast.LENGTH_LONG);
                            }
                        }
                    });
            disposables.add(subscription);
        }
    }

    @Override
    public String getNickname() {
        // Creates the camera directory and returns a new file path built from the current time in
        // hex; for example, 1000 ms gives cameraDir + "3e8.jpg". Locale.ROOT keeps the format the
        // same in every locale, and the path is also stored in cameraImagePath.
        File cameraDirs = new File(StoragePaths.cameraDir);
        cameraDirs.mkdirs();
        cameraImagePath = String.format(Locale.ROOT, "%s%x.jpg", StoragePaths.cameraDir, System.currentTimeMillis());
        return cameraImagePath;
    }

    @Override
    public void uploadAvatar(String nickname, int gender) {
        // Checks run in order: avatar (login and register only), then nickname, then gender -1.
        // Each failed check shows a toast and returns before any loading state or request starts.
        if ("login".equals(source) || "register".equals(source)) {
            if (TextUtils.isEmpty(avatarUrl)) {
                view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.avatar_not_null), Toast.LENGTH_SHORT);
                return;
            }
        }

        if (TextUtils.isEmpty(nickname)) {
            view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.nickname_not_null), Toast.LENGTH_SHORT);
            return;
        }

        if (gender == -1) {
            view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.gender_not_null), Toast.LENGTH_SHORT);
            return;
        }

        view.showLoading(true, activity.getString(com.live.hola.chat.R.string.processing) + "...");
        // The loading state shown just before this stays up through the nickname check and is
        // hidden by the later response callbacks.
        checkNickname(nickname, gender);
    }

    @Override
    public void onDialogClick(DialogInterface dialog) {
        // Cancels pending server calls and any running upload, but keeps the view attached, unlike
        // detach.
        disposables.clear();
        uploader.cancel();
    }

    @Override
    public void onOptionSelected(int id) {
        // Records the chosen option id, which updateProfile stores as the user type.
        userType = id;
    }

    public void checkNickname(String nickname, int gender) {
        disposables.clear();

        HashMap<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        Subscription subscription = ServiceLocator.getUserApi().checkNicknameExists(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.BOOL_OBJ result, int code) {
                        // A null response shows the generic error; a response without a usable
                        // flag shows the server message.
                        if (result != null && result.data != null && result.data.result != null) {
                            // a true result means the nickname is already taken
                            if ((Boolean) result.data.result) {
                                view.showLoading(false, "");
                                view.showToastWithDuration(activity.getString(com.live.hola.chat.R.string.nickname_exist), Toast.LENGTH_LONG);
                            } else {
                                try {
                                    // A free nickname goes straight into updateProfile, and the
                                    // loading state stays up until that request answers.
                                    updateProfile(nickname, gender);
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                    view.showToastWithDuration(source + activity.getString(com.live.hola.chat.R.string.failed), Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            view.showLoading(false, "");
                            view.showToastWithDuration(result == null ? activity.getString(com.live.hola.chat.R.string.server_error_msg) : result.message, Toast.LENGTH_LONG);
                        }
                    }
                });
        disposables.add(subscription);
    }

    private void updateProfile(String nickname, int gender) throws CloneNotSupportedException {
        final UserInfo user = (UserInfo) UserManager.getUser().clone();
        // Only a non-empty nickname, a positive gender and a non-empty avatarUrl replace the
        // cloned values, so gender 0 keeps the stored gender.
        if (!TextUtils.isEmpty(nickname)) {
            user.nickname = nickname;
        }

        if (gender > 0) {
            user.gender = gender;
        }

        if (!TextUtils.isEmpty(avatarUrl)) {
            user.avatar = avatarUrl;
        }

        // For login type 1003 the account doubles as the mobile number, and account and password
        // are sent with the profile.
        if (loginType == 1003) {
            user.login_type = loginType;
            user.account = account;
            user.pwd = password;
            user.mobile = account;
        }

        disposables.clear();
        Subscription subscription = ServiceLocator.getUserApi().updateUserInfo(user)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResult(Messages.BOOL_OBJ result, int errorCode) {
                        view.showLoading(false, "");
                        if (result != null) {
                            // Any non-null response writes its attached value to
                            // GlobalState.flagText, even on failure; string concatenation turns a
                            // null into "null".
                            GlobalState.flagText = result.attached + "";
                        }
                        if (result != null && result.data != null && result.data.result != null) {
                            if ((Boolean) result.data.result) {
                                // On success the user id is saved, the user type is set before
                                // saveUser so the stored copy includes it, the session is cleared,
                                // the logout flag is reset, the change event is posted, and the
                                // view is told that saving finished.
                                AccountUtils.saveUserId(activity, user.user_id);
                                view.showToastWithDuration(source + " succeeded", Toast.LENGTH_SHORT);

                                // For example, no option chosen (0) is saved as 1003, while option
                                // 5 is saved as 5.
                                user.userType = userType == 0 ? 1003 : userType;

                                UserManager.saveUser(user);
                                UserManager.clearSession();
                                PrefsUtils.putBoolean(activity, "pref_user", "key_logout", false);

                                EventBus.getDefault().post(new UserInfoChangedEvent(user, false));

                                view.onSaveFinished();
                            } else {
                                // A false flag shows the server's message and leaves the stored
                                // user unchanged.
                                view.showToastWithDuration(result.message, Toast.LENGTH_SHORT);
                            }
                        } else {
                            view.showToastWithDuration(result == null ? activity.getString(com.live.hola.chat.R.string.server_error_msg) : result.message, Toast.LENGTH_LONG);
                        }
                    }
                });
        disposables.add(subscription);
    }

}

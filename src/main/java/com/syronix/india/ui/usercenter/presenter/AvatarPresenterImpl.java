/*
 * Turns camera, picker and crop results into a displayed image. For a crop, it also uploads the
 * cropped file to object storage and saves the URL as the user's banner. A crop is uploaded
 * directly or first compressed, and the compressed File comes back through AvatarUploadAction into
 * uploadImage. A successful upload leads to saveBanner, which sends the updated user to the
 * server. detach stops the pending request and upload and clears the view.
 */
package com.syronix.india.ui.usercenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.entity.UserInfo;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.usercenter.contract.AvatarContract;
import com.syronix.india.util.OssUploader;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.ImageCompressor;
import com.live.hola.chat.R;
import com.yalantis.ucrop.UCrop;

import rx.Subscription;

import java.io.File;
import java.util.ArrayList;

public class AvatarPresenterImpl implements AvatarContract.AvatarPresenter {

    private final Context context;
    private final OssUploader uploader;
    /**
     * Single slot for the pending user-info update, so a new save replaces the earlier request.
     */
    private final Subscription[] subscriptions;
    private AvatarContract.AvatarView view;

    /**
     * Camera output path from the constructor, shown when a capture returns RESULT_OK.
     */
    private String imagePath;
    /**
     * URL being saved; shown as the banner on success and cleared when the server rejects the
     * update.
     */
    private String previousBanner;

    public AvatarPresenterImpl(Context context, AvatarContract.AvatarView view, String path) {
        this.context = context;
        this.view = view;
        this.imagePath = path;
        uploader = new OssUploader(context);
        subscriptions = new Subscription[1];
        view.attachPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100: camera capture, 101: picked image, 102: crop result
        if (requestCode == 100) {
            // This branch does not check data. On RESULT_OK it shows the file at the path given to
            // the constructor.
            if (resultCode == Activity.RESULT_OK) {
                view.showAvatar(Uri.fromFile(new File(imagePath)));
            }
        } else if (requestCode == 101 && null != data) {
            // The picker branch runs for any result code as long as data is present.
            PhotoEntry entry = data.getParcelableExtra("image_list");
            view.showAvatar(Uri.fromFile(new File(entry.path)));
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK && null != data) {
            Uri uri = UCrop.getOutput(data);
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                String path = uri.getPath();
                File file = new File(path);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                if (file.exists()) {
                    // Files over 500 * 1024 = 512000 bytes are compressed first: a 614400-byte
                    // file goes through the compressor, a 409600-byte one is uploaded as is.
                    if (file.length() > 500 * 1024) {
                        ImageCompressor.with(context)
                                .load(paths)
                                .setLevel(3)
                                .asObservable()
                                .compose(RxUtils.applySchedulers())
                                .subscribe(AvatarUploadAction.of(this));
                    } else {
                        uploadImage(new OssUploader.FilePathSource(uri.getPath()));
                    }
                } else {
                    view.showToastWithDuration(context.getString(R.string.crop_failed), 0);
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            view.showToastWithDuration(context.getString(R.string.crop_failed), 0);
        }
    }

    /**
     * Package-private so AvatarUploadAction can call it; the URL from a successful upload goes to
     * saveBanner.
     */
    void uploadImage(OssUploader.FilePathSource source) {
        view.showLoading(true, context.getString(R.string.uploading_cover));
        uploader.upload(".jpg", 0, source, new OssUploader.UploadCallback() {

            @Override
            public void onSuccess(String url, PutObjectRequest request, PutObjectResult result) {
                try {
                    saveBanner(url);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    onFailure(null, null, null);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException ce, ServiceException se) {
                // The view is null after detach, and then the failure is not shown.
                if (view != null) {
                    view.showLoading(false, "");
                    view.showToastWithDuration(context.getString(R.string.upload_failed), 1);
                }
            }
        });
    }

    private void saveBanner(String url) throws CloneNotSupportedException {
        // The clone gets the new banner and is passed to UserManager.saveUser only after the
        // server accepts it.
        final UserInfo user = (UserInfo) UserManager.getUser().clone();
        user.banner = url;
        previousBanner = url;
        // Cancels any earlier update still in flight before the new one takes the slot.
        RxUtils.unsubscribe(subscriptions[0]);
        subscriptions[0] = ServiceLocator.getUserApi()
                .updateUserInfo(user)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {

                    @Override
                    public void onResponse(Messages.BOOL_OBJ bool_obj, int place) {
                        view.showLoading(false, "");
                        // A missing response, data or result, or a false result, all count as
                        // rejection.
                        if (bool_obj != null && bool_obj.data != null && bool_obj.data.result != null && (Boolean) bool_obj.data.result) {
                            view.showToastWithDuration(context.getString(R.string.change_cover_success), 0);
                            view.showBanner(previousBanner);
                            UserManager.saveUser(user);
                        } else {
                            previousBanner = null;
                            // Without a response a generic server error string is shown; otherwise
                            // the server's own message.
                            String msg = bool_obj == null ? context.getString(R.string.server_error_msg) : bool_obj.message;
                            view.showToastWithDuration(msg, 1);
                        }
                    }
                });
    }

    @Override
    public void detach() {
        // The upload failure callback checks for the null view this leaves and then skips the UI
        // updates.
        RxUtils.unsubscribeAll(subscriptions);
        uploader.cancel();
        view = null;
    }
}

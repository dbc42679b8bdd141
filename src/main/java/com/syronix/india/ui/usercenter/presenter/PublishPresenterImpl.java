/*
 * Uploads a picked video, its cover image and the picked photos to object storage, then submits
 * the user's id, nickname, photo info and video for verification. submit picks the first pending
 * stage from two flags: video leads to cover, cover leads to photos, and the last photo success
 * calls submitPublish. The flags clear only on success, so a retried submit resumes after the last
 * finished stage. Helper actions in this package read and change uploader, subscriptions, view,
 * photoIndex, uploadedImages and photoPaths; cancel and detach reset the progress.
 */
package com.syronix.india.ui.usercenter.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.event.StepCompleteEvent;
import com.syronix.india.model.entity.ImageBean;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.entity.VerifyBean;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.usercenter.contract.PublishContract;
import com.syronix.india.util.OssUploader;
import com.syronix.india.util.PictureHelper;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.EventBus;
import com.caishi.astraealib.util.ImageCompressor;
import com.caishi.astraealib.util.ImageLoader;
import com.live.hola.chat.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

public class PublishPresenterImpl implements PublishContract.PublishPresenter {

    final OssUploader uploader;
    /**
     * Slot 0 holds the compression and photo upload stream, slot 1 the verification request.
     */
    final Subscription[] subscriptions;
    /**
     * Application context, also read by the helper actions for message strings.
     */
    final Context context;
    private ArrayList<PhotoEntry> photos;
    private VideoBean video;
    /**
     * Set on construction, after picking a video and in setVideo; cleared only when the video
     * upload succeeds.
     */
    private boolean needsVideoUpload;
    /**
     * Stays true until the cover upload succeeds. After that, a new submit starts from the photos.
     */
    private boolean needsCoverUpload = true;

    /**
     * Index passed to the uploader for each photo. It is reset to 0 on cancel, on any photo
     * failure, on detach and after submission.
     */
    int photoIndex;
    /**
     * One ImageInfo per successful photo upload; its size reaching photoPaths.size() is what
     * triggers submitPublish.
     */
    List<ImageInfo> uploadedImages;

    PublishContract.PublishView view;

    /**
     * Set synchronously in uploadPhotos from the photo entries before compression starts.
     */
    List<String> photoPaths;

    public PublishPresenterImpl(Context context, PublishContract.PublishView view) {
        this.photos = new ArrayList<>();
        this.subscriptions = new Subscription[2];
        this.needsVideoUpload = true;
        this.uploadedImages = new ArrayList<>();
        this.context = context.getApplicationContext();
        this.view = view;
        view.onResult(this);
        uploader = new OssUploader(this.context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 188: media picker result
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (null != medias && medias.size() > 0) {
                // The first item's type alone decides which branch handles the whole result.
                if (PictureMimeType.isVideo(medias.get(0).getPictureType())) {
                    video = PictureHelper.parseVideoResult(context, requestCode, resultCode, data, true);
                    // A null parse leaves the previous video and flags untouched.
                    if (video != null) {
                        needsVideoUpload = true;
                        // A new video forces both the video and its cover to be uploaded again on
                        // the next submit.
                        needsCoverUpload = true;
                        view.onVideoSelected();
                        view.showVideoPath(video.path);
                    }
                } else {
                    photos = PictureHelper.parseImageResult(requestCode, resultCode, data);
                    // tryLoadData is called only when exactly six photos come back, before they
                    // are shown.
                    if (photos.size() == 6) {
                        view.tryLoadData();
                    }
                    view.showPhotos(photos);
                }
            }
        }
    }

    @Override
    public void submit() {
        view.showLoading(true, context.getString(R.string.uploading));
        // Example: a first submit uploads the video; if the cover then fails, needsVideoUpload is
        // already false, so the next submit starts at uploadCover.
        if (this.needsVideoUpload) {
            uploadVideo();
        } else if (this.needsCoverUpload) {
            uploadCover();
        } else {
            uploadPhotos();
        }

    }

    private void uploadCover() {
        uploader.upload(".jpg", 0, new OssUploader.FilePathSource(video.cover), new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(String key, PutObjectRequest request, PutObjectResult result) {
                video.cover = key;
                needsCoverUpload = false;
                uploadPhotos();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException ce, ServiceException se) {
                if (view != null) {
                    view.showLoading(false, "");
                    view.showMessage(context.getString(R.string.upload_cover_failed));
                }
            }
        });
    }

    private void uploadPhotos() {
        // Observable.from with no scheduler runs synchronously, so PublishPhotosAction has set
        // photoPaths before the compressor loads it on the next statement.
        rx.Observable.from(photos)
                .map(PhotoPathMapper.getInstance())
                .toList()
                .subscribe(PublishPhotosAction.of(this), PrintErrorAction.getInstance());

        // Drops any earlier compression stream so only one set of photo uploads feeds the shared
        // counters.
        RxUtils.unsubscribe(subscriptions[0]);

        subscriptions[0] = ImageCompressor.with(context)
                .load(photoPaths)
                .setLevel(3)
                .asObservable()
                .compose(RxUtils.applyWorkerSchedulers())
                .subscribe(PhotoUploadAction.of(this), PhotoUploadErrorAction.of(this));
    }


    @Override
    public void cancel(DialogInterface dialog) {
        // The dialog argument is not used. Progress is reset and the uploads are stopped, but the
        // view stays attached, unlike detach.
        photoIndex = 0;
        uploadedImages.clear();
        uploader.cancel();
        RxUtils.unsubscribeAll(subscriptions);
    }

    private void uploadVideo() {
        uploader.upload(".mp4", 0, new OssUploader.FilePathSource(video.path), new OssUploader.UploadCallback() {

            @Override
            public void onSuccess(String key, PutObjectRequest request, PutObjectResult result) {
                // The flag is cleared before chaining to the cover, so a cover failure does not
                // re-upload the video.
                needsVideoUpload = false;
                video.video_url = ImageLoader.BASE_URL + key;
                uploadCover();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException ce, ServiceException se) {
                needsVideoUpload = true;
                view.showLoading(false, "");
                view.showMessage(context.getString(R.string.upload_video_failed));
            }
        });
    }

    void submitPublish() {
        VerifyBean verifyBean = new VerifyBean();
        verifyBean.user_id = UserManager.getUser().user_id;
        verifyBean.nickname = UserManager.getUser().nickname;
        ImageBean imageBean = new ImageBean();
        imageBean.big = uploadedImages;
        verifyBean.images = imageBean;
        verifyBean.video = video;
        // Replaces any earlier verification request in slot 1.
        RxUtils.unsubscribe(subscriptions[1]);
        subscriptions[1] = ServiceLocator.getUserApi().submitAuthVerify(verifyBean)
                .compose(RxUtils.applySchedulers())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
                    @Override
                    public void onResponse(Messages.BOOL_OBJ bool_obj, int place) {
                        view.showLoading(false, "");
                        if (null != bool_obj && null != bool_obj.data) {
                            if (null != bool_obj.data.result && (Boolean) bool_obj.data.result) {
                                view.showMessage(context.getString(R.string.submit_success));
                                StepCompleteEvent event = new StepCompleteEvent(3);
                                EventBus.getBus().post(event);
                            } else view.showMessage(context.getString(R.string.submit_failed));
                        } else view.showMessage(context.getString(R.string.server_error_msg));
                        // Counters are reset after every response, success or not, so a retry
                        // collects photo results from zero; the upload flags are left as they are.
                        photoIndex = 0;
                        uploadedImages.clear();
                    }
                });
    }

    @Override
    public ArrayList<PhotoEntry> getPhotos() {
        return photos;
    }

    @Override
    public VideoBean getVideo() {
        return video;
    }

    @Override
    public void setPhotos(ArrayList<PhotoEntry> photos) {
        this.photos = photos;
    }

    @Override
    public void setVideo(VideoBean video) {
        this.video = video;
        // Setting a video, even one restored by the view, marks both the video and its cover for
        // upload.
        needsVideoUpload = true;
        needsCoverUpload = true;
    }

    @Override
    public void attachView(PublishContract.PublishView view) {
        // Rebinds a view after detach; no other state is reset.
        this.view = view;
    }

    @Override
    public void detach() {
        // Same reset as cancel, plus dropping the view; callbacks that check view for null then
        // skip UI updates.
        photoIndex = 0;
        uploadedImages.clear();
        uploader.cancel();
        RxUtils.unsubscribeAll(subscriptions);
        view = null;
    }
}

/*
 * Publishes a video moment in three steps: upload the video file through OssUploader, then upload
 * the cover if it is still a local file, then submit a MomentInfo through the user API. Each step
 * starts the next from its success callback, and the view shows progress until the response or a
 * failure arrives. videoUploadPending persists across publish calls, so a retry after a cover or
 * submit failure starts past the video upload instead of sending the video again. The view
 * supplies the Context and receives the presenter in the constructor. detach cancels the uploader,
 * unsubscribes the request slots and drops the view.
 */
package com.syronix.india.ui.publish.upload;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syronix.india.app.UserManager;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.VideoBean;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.publish.contract.VideoPublishContract;
import com.syronix.india.util.OssUploader;
import com.syronix.india.util.PictureHelper;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.ImageLoader;
import com.live.hola.chat.R;

import rx.Subscription;

import java.io.File;

public class VideoPublishPresenterImpl implements VideoPublishContract.VideoPublishPresenter {
    private final Context context;
    private VideoBean          video;
    private VideoPublishContract.VideoPublishView view;

    /**
     * One uploader per presenter, built from the view's context; detach cancels it.
     */
    private final OssUploader uploader;
    /**
     * Slot 0 holds the publish request subscription. detach unsubscribes every slot.
     */
    private final Subscription[]            uploadTasks;
    // true until the video file itself has been uploaded; afterwards a retry only uploads the cover
    private       boolean        videoUploadPending;

    /**
     * The view must already return a Context here, because the uploader is built from it before
     * the presenter registers itself.
     */
    public VideoPublishPresenterImpl(VideoPublishContract.VideoPublishView videoPublishView) {
        this.view = videoPublishView;
        this.context = videoPublishView.getContext();
        this.uploader = new OssUploader(this.context);
        this.uploadTasks = new Subscription[2];
        this.videoUploadPending = true;
        // Called last, so that if the view calls back into the presenter at once, every field is
        // already set.
        videoPublishView.setPresenter(this);
    }

    @Override
    public VideoBean getVideo() {
        return this.video;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent intent) {
        // A cancelled or refused pick keeps the video chosen before.
        setVideo(PictureHelper.parseVideoResult(this.context, requestCode, resultCode, intent, false));
    }

    /**
     * A null video is ignored, so the previous choice stays; a non-null one replaces it, and then
     * the view is told through getVideo.
     */
    @Override
    public void setVideo(VideoBean video) {
        if (video != null) {
            this.video = video;
            this.view.getVideo();
        }
    }

    /**
     * With no video chosen, only a toast appears and nothing is uploaded. Otherwise progress is
     * shown before any upload starts, and the response or failure callbacks below hide it again.
     */
    @Override
    public void publish(String publishText) {
        if (this.video == null) {
            this.view.showToastWithDuration(this.context.getString(R.string.choose_video), 1);
        } else {
            this.view.showProgress(true, this.context.getString(R.string.video_uploading), false);
            // Once the video file has uploaded, a repeated publish uploads only a cover that is
            // still a local file, or submits directly, instead of sending the video again.
            if (this.videoUploadPending) {
                uploadVideo(publishText);
            } else if (this.video.cover != null && new File(this.video.cover).isFile()) {
                uploadCover(publishText);
            } else {
                submitMoment(publishText);
            }
        }
    }

    /**
     * Always uploads under a .jpg suffix. On success the returned url replaces the local cover
     * path, without the urlPrefix that video_url gets, so the isFile checks in publish and
     * uploadVideo no longer see a local file there.
     */
    private void uploadCover(final String publishText) {
        this.uploader.upload(".jpg", 0, new OssUploader.FilePathSource(this.video.cover), new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(String ossUrl, PutObjectRequest request, PutObjectResult result) {
                VideoPublishPresenterImpl.this.video.cover = ossUrl;
                VideoPublishPresenterImpl.this.submitMoment(publishText);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException se) {
                // view is null after detach, so a late failure callback must not touch it.
                if (VideoPublishPresenterImpl.this.view != null) {
                    VideoPublishPresenterImpl.this.view.showProgress(false, "", false);
                    VideoPublishPresenterImpl.this.view.showToastWithDuration(VideoPublishPresenterImpl.this.context.getString(R.string.upload_video_failed), 1);
                }
            }
        });
    }

    /**
     * The suffix starts at the last dot in the whole path: "/x/clip.mov" gives ".mov", and a path
     * with no dot gives "", which becomes ".mp4".
     */
    private void uploadVideo(final String publishText) {
        int dotIndex = this.video.path.lastIndexOf(".");
        String fileExt = dotIndex >= 0 ? this.video.path.substring(dotIndex) : "";
        if (TextUtils.isEmpty(fileExt)) {
            fileExt = ".mp4";
        }
        this.uploader.upload(fileExt, 0, new OssUploader.FilePathSource(this.video.path), new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(String ossUrl, PutObjectRequest request, PutObjectResult result) {
                // Cleared before the next step starts, so a cover or submit failure after this
                // point makes the next publish skip the video upload.
                VideoPublishPresenterImpl.this.videoUploadPending = false;
                // For example, an ossUrl of "v/1.mp4" is stored as ImageLoader.urlPrefix followed
                // by "v/1.mp4".
                VideoPublishPresenterImpl.this.video.video_url = ImageLoader.urlPrefix + ossUrl;
                // The cover file goes up next (uploadCover then submits); a video without one is
                // submitted as it is.
                if (VideoPublishPresenterImpl.this.video.cover != null && new File(VideoPublishPresenterImpl.this.video.cover).isFile()) {
                    VideoPublishPresenterImpl.this.uploadCover(publishText);
                } else {
                    VideoPublishPresenterImpl.this.submitMoment(publishText);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException e, ServiceException se) {
                if (VideoPublishPresenterImpl.this.view != null) {
                    VideoPublishPresenterImpl.this.view.showProgress(false, "", false);
                    VideoPublishPresenterImpl.this.view.showToastWithDuration(VideoPublishPresenterImpl.this.context.getString(R.string.upload_video_failed), 1);
                }
                // Stays true after a failure, so the next publish starts again from the video
                // upload.
                VideoPublishPresenterImpl.this.videoUploadPending = true;
            }
        });
    }

    /**
     * The moment carries the text, the current user's id, status 1 and the video with its uploaded
     * urls. getUser() must return a user here, because its user_id is read directly.
     */
    private void submitMoment(String publishText) {
        MomentInfo info = new MomentInfo();
        info.content = publishText;
        info.user_id = UserManager.getUser().user_id;
        info.status = 1;
        info.video = this.video;
        // Drops any earlier publish request still held in slot 0, so only the latest response
        // reaches the view.
        RxUtils.unsubscribe(this.uploadTasks[0]);
        this.uploadTasks[0] = ServiceLocator.getUserApi().publishMoment(info).compose(RxUtils.applySchedulers()).subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {
            @Override
            public void onResponse(Messages.BOOL_OBJ booLObj, int code) {
                VideoPublishPresenterImpl.this.view.showProgress(false, "", false);
                // Three outcomes: no body or data means a generic server error; a result that is
                // missing or false shows the server's own message; true shows success and closes
                // the screen.
                if (booLObj == null || booLObj.data == null) {
                    VideoPublishPresenterImpl.this.view.showToastWithDuration(VideoPublishPresenterImpl.this.context.getString(R.string.server_error_msg), 1);
                } else if (booLObj.data.result == null || !((Boolean) booLObj.data.result).booleanValue()) {
                    VideoPublishPresenterImpl.this.view.showToastWithDuration(booLObj.message, 1);
                } else {
                    VideoPublishPresenterImpl.this.view.showToastWithDuration(VideoPublishPresenterImpl.this.context.getString(R.string.pub_success1), 0);
                    VideoPublishPresenterImpl.this.view.finish2();
                }
            }
        });
    }

    /**
     * Cancels uploads and releases every request slot before the view is cleared; after this, only
     * the upload failure callbacks guard against the null view.
     */
    @Override
    public void detach() {
        this.uploader.cancel();
        for (Subscription subscription : this.uploadTasks) {
            RxUtils.unsubscribe(subscription);
        }
        this.view = null;
    }
}

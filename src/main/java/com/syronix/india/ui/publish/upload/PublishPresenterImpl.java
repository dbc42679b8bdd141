/*
 * Publishes a photo post in stages. publish turns the selected photos into paths and compresses
 * them, each compressed file is uploaded, then the view's audio is uploaded if present, and
 * finally the post is sent with the collected image URLs. Progress lives in uploadIndex and
 * uploadedImages, which image failures, dialog cancels and the server reply handler reset. If only
 * the audio upload fails, audioFailed makes the next publish retry just the audio and reuse the
 * images already uploaded. detach and onDialogCancel cancel both subscription slots and the
 * uploader.
 */
package com.syronix.india.ui.publish.upload;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syronix.india.app.UserManager;
import com.syronix.india.common.StoragePaths;
import com.syronix.india.model.entity.AudioBean;
import com.syronix.india.model.entity.ImageBean;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.model.entity.Messages;
import com.syronix.india.model.entity.MomentInfo;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.net.ServiceLocator;
import com.syronix.india.ui.publish.contract.PublishContract;
import com.syronix.india.util.OssUploader;
import com.syronix.india.util.PictureHelper;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.net.ResponseCallback;
import com.caishi.astraealib.util.ImageCompressor;
import com.live.hola.chat.R;

import rx.Observable;
import rx.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片圈子发布
 */

public class PublishPresenterImpl implements PublishContract.PublishPresenter {
    final Context context;
    PublishContract.PublishView view;

    /**
     * Slot 0 holds the compression and upload stream and slot 1 holds the publish request; each is
     * unsubscribed before it is replaced.
     */
    private final Subscription[] subscriptions;
    final OssUploader uploader;
    private final int type;
    // 图片
    private ArrayList<PhotoEntry> selectedPhotos;
    /**
     * Paths of the selected photos, set at the start of publish; its size is how many uploads must
     * succeed before the audio step starts.
     */
    List<String> imagePaths;
    /**
     * URL and pixel size of each image uploaded so far, kept in the order the uploads completed
     * rather than the selection order.
     */
    final List<ImageInfo> uploadedImages = new ArrayList<>();
    int uploadIndex;
    // 发布类型：1免费，2付费
    private int publishType;
    /**
     * Set when the audio upload fails and cleared when it succeeds or the dialog is cancelled;
     * while it is true, publish retries only the audio.
     */
    private boolean audioFailed;

    public PublishPresenterImpl(Context context, PublishContract.PublishView view, int type) {
        this.selectedPhotos = new ArrayList<>();
        this.view = view;
        this.type = type;
        this.context = context;
        this.uploader = new OssUploader(context);
        this.view.onResult(this);
        this.subscriptions = new Subscription[2];
    }

    @Override
    public void detach() {
        view = null;
        uploader.cancel();
        for (Subscription subscription : subscriptions) {
            RxUtils.unsubscribe(subscription);
        }
    }

    @Override
    public ArrayList<PhotoEntry> getPhotos() {
        return selectedPhotos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<PhotoEntry> photos = PictureHelper.parseImageResult(requestCode, resultCode, data);
        if (photos != null && photos.size() > 0){
            selectedPhotos = photos;
            view.showPhotos(selectedPhotos);
        }
    }

    @Override
    public void publish(final String content) {
        if (selectedPhotos.size() == 0){
            view.showToastWithDuration(context.getString(R.string.must_upload_pic),Toast.LENGTH_LONG);
            return;
        }

        // A type of 1 gives publishType 1 and any other value gives 2; submitMoment stores it as
        // the status and sets a price for 2.
        publishType = type == 1 ? 1 : 2;
        view.showLoading(true, context.getString(R.string.uploading));
        // After an audio failure uploadedImages still holds the finished images, so only the audio
        // upload runs again.
        if (audioFailed) {
            uploadAudio(content);
        } else {
            //转换数据为图片路径
            Observable.from(selectedPhotos)
                    .map(photo -> photo.path)
                    .toList()
                    .subscribe(paths -> imagePaths = paths, Throwable::printStackTrace);

            RxUtils.unsubscribe(subscriptions[0]);
            // Each compressed file is passed to uploadImage as soon as it arrives, without waiting
            // for earlier uploads to finish.
            subscriptions[0] = ImageCompressor.with(context)
                    .load(imagePaths)
                    .setGear(3)
                    .asObservable()
                    .compose(RxUtils.<File>ioToMain())
                    .subscribe(file -> uploadImage(content, file), this::onCompressFailed);
        }
    }

    // 上传压缩后的图片，全部上传完成后再上传录音
    private void uploadImage(final String content, final File file) {
        String absolutePath = file.getAbsolutePath();
        // The extension is taken from the last dot, e.g. "/cache/x.jpg" gives ".jpg".
        String suffix = absolutePath.substring(absolutePath.lastIndexOf("."));
        // uploadIndex++ passes the current index and then advances it, so files receive 0, 1, 2 in
        // the order they arrive.
        uploader.upload(suffix, uploadIndex++, new OssUploader.FilePathSource(absolutePath), new OssUploader.UploadCallback() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException cex, ServiceException sex) {
                // view may already be null after detach().
                if (view != null) {
                    view.showLoading(false, "");
                    view.showToastWithDuration(context.getString(R.string.upload_photo_failed), Toast.LENGTH_LONG);
                }
                // A single failed image stops the remaining compression and uploads and resets
                // progress.
                RxUtils.unsubscribe(subscriptions[0]);
                uploader.cancel();
                uploadIndex = 0;
                uploadedImages.clear();
                // Only files inside the compressor's disk cache directory are deleted, so files
                // outside it, such as the user's originals, are kept.
                if (file.getAbsolutePath().contains("com.syronix.india/cache/luban_disk_cache/")) {
                    file.delete();
                }
            }

            @Override
            public void onSuccess(String imageUrl, PutObjectRequest request, PutObjectResult result) {
                // The size is read from the compressed file before the cache deletion below
                // removes it.
                int[] size = ImageCompressor.getImageSize(file.getAbsolutePath());
                uploadedImages.add(new ImageInfo(size[0], size[1], imageUrl));
                // The audio step starts when the finished count reaches the path count, e.g. on
                // the third success when three photos are selected.
                if (uploadedImages.size() == imagePaths.size()) {
                    uploadAudio(content);
                }
                if (file.getAbsolutePath().contains("com.syronix.india/cache/luban_disk_cache/")) {
                    file.delete();
                }
            }
        });
    }

    // 图片压缩失败
    private void onCompressFailed(Throwable throwable) {
        view.showLoading(false, "");
        view.showToastWithDuration(context.getString(R.string.upload_photo_failed), Toast.LENGTH_LONG);
        uploader.cancel();
        // Resets progress the same way as a failed upload, so the next publish starts again from
        // index 0 with no images.
        uploadIndex = 0;
        uploadedImages.clear();
    }

    @Override
    public void onDialogCancel(DialogInterface dialog) {
        for (Subscription subscription: subscriptions){
            RxUtils.unsubscribe(subscription);
        }
        RxUtils.unsubscribe(subscriptions[0]);
        uploadIndex = 0;
        uploadedImages.clear();
        // Clearing audioFailed as well means the next publish compresses and uploads every photo
        // again instead of retrying only the audio.
        audioFailed = false;
        uploader.cancel();
    }

    private void uploadAudio(final String content) {
        final AudioBean audio = view.getAudio();
        // The post goes out without audio when the view has none, its path is empty or its file no
        // longer exists.
        if (audio == null || TextUtils.isEmpty(audio.audio_url) || !new File(audio.audio_url).exists()) {
            submitMoment(content, null);
            return;
        }

        final File audioFile = new File(audio.audio_url);
        uploader.upload(".mp3", 0, new OssUploader.FilePathSource(audio.audio_url), new OssUploader.UploadCallback() {
            @Override
            public void onSuccess(String audioUrl, PutObjectRequest request, PutObjectResult result) {

                audioFailed = false;
                // The directory part of the returned URL is recreated under StoragePaths.rootDir
                // and the recording is moved there under its remote name, e.g. "a/b/c.mp3" becomes
                // rootDir/a/b/c.mp3. audio_url then switches from the local path to the remote
                // URL.
                File localAudio = new File(StoragePaths.rootDir, audioUrl.substring(0, audioUrl.lastIndexOf("/")));
                localAudio.mkdirs();
                localAudio = new File(localAudio, audioUrl.substring(audioUrl.lastIndexOf("/") + 1));
                audioFile.renameTo(localAudio);
                // Removes the original file in case the rename did not move it.
                audioFile.delete();
                audio.audio_url = audioUrl;
                submitMoment(content, audio);

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException cex, ServiceException sex) {
                if (view != null) {
                    view.showLoading(false, "");
                    view.showToastWithDuration(context.getString(R.string.upload_record_failed), Toast.LENGTH_LONG);
                }
                // Marks the audio step for retry, and the images already uploaded stay in
                // uploadedImages for the next publish.
                audioFailed = true;
            }
        });

    }

    private void submitMoment(String content, AudioBean audio) {
        MomentInfo moment = new MomentInfo();
        ImageBean imageBean = new ImageBean();
        imageBean.big = uploadedImages;
        moment.images = imageBean;
        moment.audio = audio;
        moment.content = content;
        moment.user_id = UserManager.getUser().user_id;
        if (publishType == 2){
            // A paid post is priced at 10 per uploaded image, e.g. 3 images give 30.
            moment.price = uploadedImages.size()*10;
        }
        moment.status = publishType;
        RxUtils.unsubscribe(subscriptions[1]);
        subscriptions[1] = ServiceLocator.getUserApi().publishMoment(moment)
                .compose(RxUtils.<Messages.BOOL_OBJ>apiToMain())
                .subscribe(new ResponseCallback<Messages.BOOL_OBJ>() {

                    @Override
                    public void onMomentResult(Messages.BOOL_OBJ result, int code) {
                        // Every branch here hides the loading state, but only a true result counts
                        // the new moment and closes the screen.
                        view.showLoading(false, "");
                        if (result != null && result.data != null){
                            if (result.data.result != null && result.data.result){
                                UserManager.getUser().moments++;
                                // The success text depends on role_id: zero or below uses
                                // pub_success, and anything above uses pub_success1.
                                String message = UserManager.getUser().role_id <= 0 ? context.getString(R.string.pub_success) : context.getString(R.string.pub_success1);
                                view.showToastWithDuration(message, Toast.LENGTH_SHORT);
                                view.finishPublish();
                            }else {
                                view.showToastWithDuration(result.message, Toast.LENGTH_LONG);
                            }
                        }else {
                            view.showToastWithDuration(context.getString(R.string.server_error_msg), Toast.LENGTH_LONG);
                        }
                        // Progress resets after every reply handled here, so a later publish
                        // uploads all of its images again.
                        uploadIndex = 0;
                        uploadedImages.clear();
                    }
                });
    }
}

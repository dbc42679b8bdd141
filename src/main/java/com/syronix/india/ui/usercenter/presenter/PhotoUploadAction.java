/*
 * Uploads each compressed photo File emitted during PublishPresenterImpl.uploadPhotos and records
 * the result in the presenter's shared state. Each success adds an ImageInfo with the image's size
 * and URL. When that count reaches the number of photo paths, the presenter submits. Any failure
 * stops the stream and resets the progress.
 */
package com.syronix.india.ui.usercenter.presenter;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.util.OssUploader;
import com.syronix.india.util.RxUtils;
import com.caishi.astraealib.util.ImageCompressor;
import com.live.hola.chat.R;

import java.io.File;

final class PhotoUploadAction implements rx.functions.Action1 {

    private final PublishPresenterImpl presenter;

    private PhotoUploadAction(PublishPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 of(PublishPresenterImpl presenter) {
        return new PhotoUploadAction(presenter);
    }

    @Override
    public void call(Object o) {
        final File file = (File) o;
        final String path = file.getAbsolutePath();
        // The suffix keeps the dot, so "/sdcard/a.png" gives ".png".
        String suffix = path.substring(path.lastIndexOf("."));
        // Post-increment passes the current index and then advances it, so three photos get 0, 1
        // and 2.
        presenter.uploader.upload(suffix, presenter.photoIndex++, new OssUploader.FilePathSource(path), new OssUploader.UploadCallback() {
            @Override
            public void onFailure(PutObjectRequest request, ClientException ce, ServiceException se) {
                if (presenter.view != null) {
                    presenter.view.showLoading(false, "");
                    presenter.view.showMessage(presenter.context.getString(R.string.upload_photo_failed));
                }
                // Stops the compression stream and cancels the uploader before the counters are
                // reset.
                RxUtils.unsubscribe(presenter.subscriptions[0]);
                presenter.uploader.cancel();
                presenter.photoIndex = 0;
                presenter.uploadedImages.clear();
                file.delete();
            }

            @Override
            public void onSuccess(String url, PutObjectRequest request, PutObjectResult result) {
                int[] dimen = ImageCompressor.getImageSize(file.getAbsolutePath());
                presenter.uploadedImages.add(new ImageInfo(dimen[0], dimen[1], url));
                // The count, not the order, decides completion: with three paths, whichever
                // success is third triggers submitPublish.
                if (presenter.uploadedImages.size() == presenter.photoPaths.size()) {
                    presenter.submitPublish();
                }
                file.delete();
            }
        });
    }
}

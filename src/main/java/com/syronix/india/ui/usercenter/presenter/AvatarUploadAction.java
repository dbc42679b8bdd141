/*
 * Receives each File emitted by the image compressor for a cropped avatar and uploads it through
 * AvatarPresenterImpl.uploadImage, using the file's absolute path as the upload source.
 */
package com.syronix.india.ui.usercenter.presenter;

import com.syronix.india.util.OssUploader;

import java.io.File;

final class AvatarUploadAction implements rx.functions.Action1 {

    private final AvatarPresenterImpl presenter;

    private AvatarUploadAction(AvatarPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 of(AvatarPresenterImpl presenter) {
        return new AvatarUploadAction(presenter);
    }

    @Override
    public void call(Object o) {
        File file = (File) o;
        presenter.uploadImage(new OssUploader.FilePathSource(file.getAbsolutePath()));
    }
}

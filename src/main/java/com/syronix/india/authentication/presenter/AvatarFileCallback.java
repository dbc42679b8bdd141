/*
 * Bridges an RxJava 1 image-compression result to the presenter: each emitted file's absolute path
 * is handed to ProfilePresenter.uploadAvatar for upload.
 */
package com.syronix.india.authentication.presenter;

import com.syronix.india.util.OssUploader;

import rx.functions.Action1;

import java.io.File;

final class AvatarFileCallback implements Action1 {
    private final ProfilePresenter presenter;

    private AvatarFileCallback(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    public static Action1 create(ProfilePresenter presenter) {
        return new AvatarFileCallback(presenter);
    }

    @Override
    public void call(Object f) {
        // The emitted item must be a File, otherwise this cast throws ClassCastException.
        File avatarFile = (File) f;
        presenter.uploadAvatar(new OssUploader.FilePathSource(avatarFile.getAbsolutePath()));
    }
}

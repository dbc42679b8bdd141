/*
 * Loads the device's images from MediaStore into albums on an IO thread, marks the photos that are
 * already selected, and hands the albums to the view on the main thread. Camera shots are handled
 * too: createCameraFile sets the target file, and a matching activity result turns that file into
 * a selected photo, registers it with the system gallery and shows it. The constructor registers
 * the presenter with the view through onResult. detach cancels the load and drops the view, so any
 * method that touches the view must run before it.
 */
package com.syronix.india.ui.publish.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.util.SparseArray;

import com.syronix.india.model.entity.AlbumEntry;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.ui.publish.contract.PhotoPickContract;
import com.caishi.astraealib.util.FileCache;
import com.live.hola.chat.R;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片选择
 */
public class GalleryPresenter implements PhotoPickContract.PhotoPickPresenter {
    private static final String[] projection = new String[]{
            Images.ImageColumns._ID,
            Images.ImageColumns.BUCKET_ID,
            Images.ImageColumns.BUCKET_DISPLAY_NAME,
            Images.ImageColumns.DATA,
            Images.Media.DATE_TAKEN
    };
    PhotoPickContract.PhotoPickView view;

    final Context context;
    private final CompositeSubscription subscriptions;
    /**
     * Target file of the camera shot, read by onActivityResult, so the constructor or
     * createCameraFile must set it before the result arrives.
     */
    private File cameraFile;
    /**
     * When true, a new camera shot is added to the existing selection; when false, it replaces
     * that selection.
     */
    private final boolean keepSelection;

    public GalleryPresenter(Context context, PhotoPickContract.PhotoPickView view, File cameraFile,
                            boolean keepSelection) {

        this.context = context;
        this.view = view;
        this.subscriptions = new CompositeSubscription();
        this.cameraFile = cameraFile;
        this.keepSelection = keepSelection;
        this.view.onResult(this);
    }

    @Override
    public void start() {
        loadAlbums();
    }

    public void loadAlbums() {

        // Clearing first cancels an earlier load that is still running, so only the newest load
        // delivers albums.
        subscriptions.clear();
        Subscription subscription = Observable.create(new Observable.OnSubscribe<ArrayList<AlbumEntry>>() {
            public void call(Subscriber<? super ArrayList<AlbumEntry>> subscriber) {
                Cursor cursor = null;
                try {
                    ArrayList<AlbumEntry> albums = new ArrayList<>();
                    // Maps each bucket id to its album, so every bucket gets exactly one album and
                    // each photo finds its album directly.
                    SparseArray<AlbumEntry> albumEntryById = new SparseArray<>();
                    AlbumEntry allAlbum = null;
                    // Rows arrive newest first, so every album is created with its newest photo.
                    cursor = Images.Media.query(context.getContentResolver(), Images.Media.EXTERNAL_CONTENT_URI, projection, "", null, "datetaken DESC");
                    if (cursor != null) {
                        int imageIdColumn = cursor.getColumnIndex(Images.ImageColumns._ID);
                        int bucketIdColumn = cursor.getColumnIndex(Images.ImageColumns.BUCKET_ID);
                        int bucketNameColumn = cursor.getColumnIndex(Images.ImageColumns.BUCKET_DISPLAY_NAME);
                        int dataColumn = cursor.getColumnIndex(Images.ImageColumns.DATA);
                        int dateColumn = cursor.getColumnIndex(Images.Media.DATE_TAKEN);

                        while (cursor.moveToNext()) {
                            int imageId = cursor.getInt(imageIdColumn);
                            int bucketId = cursor.getInt(bucketIdColumn);
                            String name = cursor.getString(bucketNameColumn);
                            String path = cursor.getString(dataColumn);
                            long dateTaken = cursor.getLong(dateColumn);
                            // Rows with no path, or whose file is gone from disk, are skipped and
                            // appear in no album.
                            if (path != null && path.length() != 0) {
                                File file = new File(path);
                                if (file.exists()) {
                                    PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path);
                                    // 第一个相册
                                    if (allAlbum == null) {
                                        // The combined album uses bucket id 0 and sits at index 0,
                                        // ahead of every bucket album. It is created only when the
                                        // first usable photo is found, so a device with no photos
                                        // yields an empty list.
                                        allAlbum = new AlbumEntry(0, context.getString(R.string.all_photos), photoEntry);
                                        albums.add(0, allAlbum);
                                    }
                                    // add to first album
                                    allAlbum.addPhoto(photoEntry);

                                    // add to album
                                    AlbumEntry albumEntry = albumEntryById.get(bucketId);
                                    if (albumEntry == null) {
                                        albumEntry = new AlbumEntry(bucketId, name, photoEntry);
                                        albumEntryById.put(bucketId, albumEntry);
                                        // Bucket albums are appended in the order their first
                                        // photo is met, which with newest-first rows orders them
                                        // by their newest photo.
                                        albums.add(albumEntry);
                                    }
                                    albumEntry.addPhoto(photoEntry);
                                }
                            }
                        }

                        if (subscriber.isUnsubscribed()) return;
                        subscriber.onNext(albums);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(e);
                    }
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e);
                            }
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnNext(AlbumSyncCallback.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PhotosCallback.create(this), ErrorCallback.create(this));
        subscriptions.add(subscription);
    }

    public void insertImageToGallery(Uri uri) {
        if (uri != null) {
            //保存图片到系统相册中
            try {
                String uripath = uri.getPath();
                // The title is the file name after the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
                // "a.jpg". A missing file is only logged, and the scan broadcast below is still
                // sent.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), uripath, uripath.substring(uripath.lastIndexOf("/") + 1), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(uri);
            context.sendBroadcast(scannerIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 10001 is handled; every other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            PhotoEntry photo = new PhotoEntry();
            photo.imageId = Integer.MAX_VALUE;
            photo.path = cameraFile.getAbsolutePath();
            insertImageToGallery(Uri.fromFile(cameraFile));
            photo.toggle();
            if (!keepSelection) {
                view.getSelectedPhotos().clear();
            }
            view.getSelectedPhotos().add(photo);
            view.showNewPhoto(photo);
        }
    }

    @Override
    public File createCameraFile() {
        // Each call creates a new file and remembers it, so a later result always refers to the
        // most recent call.
        cameraFile = FileCache.createImageFile(context);
        return cameraFile;
    }

    void markCheckedPhotos(List<AlbumEntry> albums) {
        // Only the first album is scanned, because that is the combined album from loadAlbums,
        // which holds every loaded photo; an empty album list does nothing.
        if (albums.size() > 0) {
            List<PhotoEntry> photos = albums.get(0).photos;
            ArrayList<PhotoEntry> selectedPhotos = view.getSelectedPhotos();
            if (selectedPhotos != null) {
                // Photos are matched by path, and the inner scan stops at the first match, e.g. 2
                // selected photos against 500 loaded ones cost at most 1000 comparisons.
                for (PhotoEntry selected : selectedPhotos) {
                    for (PhotoEntry photo : photos) {
                        if (TextUtils.equals(photo.path, selected.path)) {
                            photo.isChecked = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void detach() {
        // Clearing the subscription before dropping the view stops this load from reaching
        // PhotosCallback or ErrorCallback afterwards.
        subscriptions.clear();
        view = null;
    }

}

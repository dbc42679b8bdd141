/*
 * Launches the PictureSelector gallery or camera for images or video and turns its result intent
 * into app entities. Every opener goes through launchSelector with request code CHOOSE_REQUEST, so
 * the caller's onActivityResult hands that code and the data to parseImageResult or
 * parseVideoResult. The video parser applies duration and size limits that depend on groupOwner.
 * When either limit is exceeded it shows a toast and returns null. Otherwise it writes a JPEG
 * cover frame to the file cache before it returns the bean.
 */
package com.syronix.india.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.entity.VideoBean;
import com.caishi.astraealib.util.FileCache;
import com.caishi.astraealib.util.Md5Util;
import com.caishi.astraealib.util.ToastUtil;
import com.live.hola.chat.R;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PictureHelper {

    /**
     * Opens the image gallery with multiple selection, and the passed list keeps earlier picks
     * selected.
     */
    public static void openImageSelector(Activity activity, int maxSelectNum, List<LocalMedia>
            selectionMedia) {
        PictureSelector pictureSelector = PictureSelector.create(activity);
        launchSelector(pictureSelector, PictureMimeType.ofImage(), maxSelectNum, selectionMedia,
                PictureConfig.MULTIPLE, true, false);
    }

    public static void openImageSelector(Fragment fragment, int maxSelectNum, List<LocalMedia>
            selectionMedia) {
        PictureSelector pictureSelector = PictureSelector.create(fragment);
        launchSelector(pictureSelector, PictureMimeType.ofImage(), maxSelectNum, selectionMedia,
                PictureConfig.MULTIPLE, true, false);
    }

    /**
     * The Activity version opens the gallery with a cap of one video, while the Fragment version
     * goes straight to the camera.
     */
    public static void openVideoSelector(Activity activity) {
        PictureSelector pictureSelector = PictureSelector.create(activity);
        launchSelector(pictureSelector, PictureMimeType.ofVideo(), 1, null,
                PictureConfig.MULTIPLE, true, false);
    }

    public static void openVideoSelector(Fragment fragment, int selectionMode, boolean
            previewVideo) {
        PictureSelector pictureSelector = PictureSelector.create(fragment);
        launchSelector(pictureSelector, PictureMimeType.ofVideo(), 1, null,
                selectionMode, previewVideo, true);
    }

    /**
     * openCamera picks camera capture or the gallery browser, and every other setting is shared: a
     * 4-column grid, no compression, GIFs allowed and previews on.
     */
    private static void launchSelector(PictureSelector pictureSelector, int ofType, int
            maxSelectNum, List<LocalMedia> selectionMedia, int selectionMode, boolean
            previewVideo, boolean openCamera) {
        PictureSelectionModel selectionModel;
        if (openCamera) {
            selectionModel = pictureSelector.openCamera(ofType);
        } else {
            selectionModel = pictureSelector.openGallery(ofType);
        }
        selectionModel.maxSelectNum(maxSelectNum)
                .imageSpanCount(4)
                .selectionMode(selectionMode)
                .previewImage(true)
                .previewVideo(previewVideo)
                .enablePreviewAudio(false)
                .isCamera(true)
                .compress(false)
                .isGif(true)
                .openClickSound(true)
                .selectionMedia(selectionMedia)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Returns null for any other request code, a result that is not OK, or an empty selection, so
     * callers must check for null. Otherwise it builds one PhotoEntry per item in selection order
     * and keeps the LocalMedia on each entry.
     */
    public static ArrayList<PhotoEntry> parseImageResult(int requestCode, int resultCode, Intent
            data) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    ArrayList<PhotoEntry> photoEntries = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia localMedia = selectList.get(i);
                        PhotoEntry entry = new PhotoEntry(0, localMedia.getNum(),
                                0L, localMedia.getPath());
                        entry.localMedia = localMedia;
                        photoEntries.add(entry);
                    }
                    return photoEntries;
                }
            }
        }
        return null;
    }

    public static VideoBean parseVideoResult(Context context, int requestCode, int resultCode, Intent
            data, boolean groupOwner) {
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {

                    // Only the first selected item is used.
                    LocalMedia localMedia = selectList.get(0);
                    File file = new File(localMedia.getPath());

                    // Each limit is one above the value shown in the toast. A non-owner's clip of
                    // 30,999 ms passes, while 31,000 ms fails and the toast shows 30.
                    final int maxDuration = groupOwner ? 61 : 31;

                    if (localMedia.getDuration() >= maxDuration * 1000) {
                        //时长超出上限,不合法
                        ToastUtil.show(context, context.getString(R
                                .string.video_duration, (maxDuration - 1)), Toast.LENGTH_SHORT);
                        return null;
                    }

                    // The cap is in mebibytes: 21 × 1024 × 1024 = 22,020,096 bytes for non-owners
                    // and 32,505,856 for owners. The test is strictly greater-than, so a file
                    // exactly at the cap passes.
                    final int maxSize = groupOwner ? 31 : 21;
                    if (file.length() > maxSize * 1024 * 1024) {
                        //文件体积不合法
                        ToastUtil.show(context, context.getString(R
                                .string.video_size, maxSize), Toast.LENGTH_SHORT);
                        return null;
                    }

                    // Duration is narrowed to int milliseconds. The cover starts as null and is
                    // filled in by saveVideoCover.
                    VideoBean videoBean = new VideoBean(0, localMedia.getNum(),
                            0L, localMedia.getPath(), (int) localMedia.getDuration(), file.length
                            (), null);
                    // If the cover cannot be written, the bean is still returned with its cover
                    // unset.
                    saveVideoCover(context, videoBean);
                    return videoBean;
                }
            }
        }
        return null;
    }

    /**
     * Names the file from the MD5 of the video path plus "_1.jpg", so the same video always writes
     * over the same cover file. Any exception is printed and leaves cover unset.
     */
    private static void saveVideoCover(Context context, VideoBean videoBean) {
        FileOutputStream out = null;
        try {
            String path = FileCache.getCachePath(context) + Md5Util.md5(videoBean.path) +
                    "_1.jpg";
            out = new FileOutputStream(new File(path));

            // A failure here, including a frame that comes back null, lands in the catch before
            // cover is assigned.
            Bitmap bitmap = extractVideoFrame(videoBean.path, 512, 384);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            bitmap.recycle();
            videoBean.cover = path;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the sync frame closest to time zero and scales or crops it to width × height.
     * OPTIONS_RECYCLE_INPUT frees the full-size frame, and a null path gives null.
     */
    private static Bitmap extractVideoFrame(String videoPath, int width, int height) {
        Bitmap bitmap = null;
        if (videoPath != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoPath);
                bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } finally {
                try {
                    // Released in finally, so the native retriever is freed even when
                    // setDataSource throws.
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils
                    .OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }
}

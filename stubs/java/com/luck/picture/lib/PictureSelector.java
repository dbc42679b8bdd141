// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector), whose own gallery and camera
// screens are not available: forResult opens the system picker (ACTION_GET_CONTENT) or the system
// camera instead, if the device has one, and obtainMultipleResult turns that answer into the
// LocalMedia list the library would have returned (preselected items first, local file paths).
// A test can hand a result straight to onActivityResult with putIntentResult.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The library returns the whole selection in the result intent. Here, start keeps the last
 * launch's preselection and limit in static fields, and obtainMultipleResult reads them, so an
 * answer from the system picker is merged with whichever forResult ran last.
 */
public final class PictureSelector {
    private static final String TAG = "PictureSelector";

    private static Context appContext;
    /** Selection state of the last launch, applied to the answer of the system picker. */
    private static List<LocalMedia> preselected = new ArrayList<>();
    private static int maxSelectNum = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.getActivity()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /**
     * The picked items; never null.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        if (data.hasExtra(PictureConfig.EXTRA_RESULT_SELECTION)) {
            List<LocalMedia> list = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            return list != null ? list : result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            return result;
        }
        for (LocalMedia media : preselected) {
            if (media != null) {
                result.add(media);
            }
        }
        for (Uri uri : uris) {
            // The system picker ignores the limit, so picks beyond maxSelectNum are dropped here,
            // with preselected items counted first: max 9 with 8 preselected keeps only the first
            // pick.
            if (result.size() >= maxSelectNum) {
                break;
            }
            LocalMedia media = toLocalMedia(uri, result.size());
            if (media != null) {
                result.add(media);
            }
        }
        for (int i = 0; i < result.size(); i++) {
            result.get(i).setNum(i + 1);
        }
        return result;
    }

    /**
     * The result intent PictureSelector's own screens would return for these items.
     */
    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(data));
    }

    void start(Intent intent, int requestCode, List<LocalMedia> selection, int max) {
        preselected = selection != null ? new ArrayList<>(selection) : new ArrayList<LocalMedia>();
        maxSelectNum = max > 0 ? max : Integer.MAX_VALUE;
        // When nothing on the device handles the intent, no activity starts and the caller gets no
        // onActivityResult, whereas the library always opens its own screen.
        if (intent.resolveActivity(appContext.getPackageManager()) == null) {
            Log.w(TAG, "nothing on this device handles " + intent.getAction());
            return;
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A file path for the picked item: a file: uri as it is, anything else copied into the cache
     * directory.
     */
    private static LocalMedia toLocalMedia(Uri uri, int index) {
        ContentResolver resolver = appContext.getContentResolver();
        String type = resolver.getType(uri);
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (type == null) {
            type = "image/jpeg";
        }
        if (extension == null || extension.isEmpty()) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        }
        File file;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            // Content uris are copied into the cache so that LocalMedia carries a file path,
            // whereas the library takes paths from the media store.
            File dir = new File(appContext.getCacheDir(), "picture_selector");
            dir.mkdirs();
            file = new File(dir, System.currentTimeMillis() + "_" + index + (extension != null ? "." + extension : ""));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot read " + uri, e);
                return null;
            }
        }
        boolean video = PictureMimeType.isVideo(type);
        return new LocalMedia(file.getAbsolutePath(), video ? videoDuration(file) : 0,
                video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage(), type);
    }

    private static long videoDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release() declares IOException on newer SDKs
            }
        }
    }
}

// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Compresses images to JPEG copies under the cache directory, one by one:
 * {@code with(context).load(paths).setLevel(3).asObservable()} emits one file per path, in order.
 * The copies sit in a directory whose path contains
 * "com.syronix.india/cache/luban_disk_cache/", which the callers test before deleting a file.
 */
public final class ImageCompressor {

    private static final String OUTPUT_DIR = "com.syronix.india/cache/luban_disk_cache";
    private static final int JPEG_QUALITY = 60;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int level = 3;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(List<String> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
        return this;
    }

    /** Level 3 and above scale the longer side to at most 1280 px, lower levels to 1920 px. */
    public ImageCompressor setLevel(int level) {
        this.level = level;
        return this;
    }

    /** Same as {@link #setLevel(int)}. */
    public ImageCompressor setGear(int level) {
        return setLevel(level);
    }

    /** Compresses on the subscribing thread; an unreadable image ends the stream with an error. */
    public Observable<File> asObservable() {
        final List<String> input = new ArrayList<>(paths);
        final int maxSide = level >= 3 ? 1280 : 1920;
        return Observable.from(input)
                .concatMap(path -> Observable.fromCallable(() -> compress(path, maxSide)));
    }

    /** {width, height} of the image file, {0, 0} when it cannot be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    private File compress(String path, int maxSide) throws IOException {
        int[] size = getImageSize(path);
        if (size[0] == 0 || size[1] == 0) {
            throw new IOException("Not a readable image: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(size[0], size[1]) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Not a readable image: " + path);
        }
        File dir = new File(context.getCacheDir(), OUTPUT_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            throw new IOException("Cannot create " + dir);
        }
        File out = File.createTempFile("img_", ".jpg", dir);
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}

// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Cache files of the app: a directory for downloaded and generated media, small text files kept
 * in the private cache directory, and files for camera shots.
 */
public final class FileCache {

    private static final String MEDIA_DIR = "file_cache";

    private FileCache() {
    }

    /** The media cache directory, created when missing; the external cache when there is one. */
    public static String getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, MEDIA_DIR);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** {@link #getCacheDir(Context)} with a trailing separator, ready for a file name. */
    public static String getCachePath(Context context) {
        return getCacheDir(context) + File.separator;
    }

    /** The text of a cache file, null when it is missing or unreadable. */
    public static String read(Context context, String name) {
        File file = new File(context.getCacheDir(), name);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return new String(bytes, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the cache file with the text; a failure is only logged. */
    public static void write(Context context, String name, String text) {
        File file = new File(context.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.warn(FileCache.class, "cannot write " + file + ": " + e);
        }
    }

    /** Same as {@link #write(Context, String, String)}. */
    public static void save(Context context, String name, String text) {
        write(context, name, text);
    }

    /** A new, not yet existing JPEG file for a camera shot, in the app's external pictures directory. */
    public static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "IMG_" + stamp + ".jpg");
    }
}

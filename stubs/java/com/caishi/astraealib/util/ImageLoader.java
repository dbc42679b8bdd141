// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Turns image keys into URLs and loads them with Fresco (the Application must call
 * {@code Fresco.initialize}). A key is a full URI (kept as is), a local path starting with "/"
 * (loaded as a file:// URI) or an object key on the file host (prefixed with {@link #BASE_URL}).
 */
public final class ImageLoader {

    /** The configured file host, used unless the app's host setting names another one. */
    private static final String FILE_HOST = "https://file.service.example/";
    /** The file host prefix for object keys, images and audio alike; see {@link #setBaseUrl(String)}. */
    public static String BASE_URL = FILE_HOST;
    /** Same value as {@link #BASE_URL}. */
    public static String baseUrl = BASE_URL;
    /** Same value as {@link #BASE_URL}. */
    public static String urlPrefix = BASE_URL;

    /** Widths asked of the file host's image processing for the sized URL variants. */
    private static final int AVATAR_WIDTH = 200;
    private static final int COVER_WIDTH = 480;
    private static final int THUMBNAIL_WIDTH = 120;

    private ImageLoader() {
    }

    /** Sets the file host prefix and its aliases, as the app's host setting chooses; null for the configured one. */
    public static void setBaseUrl(String url) {
        BASE_URL = baseUrl = urlPrefix = url != null ? url : FILE_HOST;
    }

    /** The full URL of a key; "" for an empty key. */
    public static String getImageUrl(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (key.startsWith("/") || Uri.parse(key).getScheme() != null) {
            return key;
        }
        return BASE_URL + key;
    }

    /** Same as {@link #getImageUrl(String)}. */
    public static String formatUrl(String key) {
        return getImageUrl(key);
    }

    /** Same as {@link #getImageUrl(String)}. */
    public static String resolveUrl(String key) {
        return getImageUrl(key);
    }

    /** Same as {@link #getImageUrl(String)}. */
    public static String buildUrl(String key) {
        return getImageUrl(key);
    }

    /** The URL of an avatar, scaled down by the file host. */
    public static String avatarUrl(String key) {
        return sizedUrl(key, AVATAR_WIDTH);
    }

    /** The URL of a cover, scaled down by the file host. */
    public static String coverUrl(String key) {
        return sizedUrl(key, COVER_WIDTH);
    }

    /** The URL of a small thumbnail, scaled down by the file host. */
    public static String thumbnailUrl(String key) {
        return sizedUrl(key, THUMBNAIL_WIDTH);
    }

    /** Only files on our own host without a query get the resize parameter. */
    private static String sizedUrl(String key, int width) {
        String url = getImageUrl(key);
        if (url.startsWith(BASE_URL) && url.indexOf('?') < 0) {
            return url + "?x-oss-process=image/resize,w_" + width;
        }
        return url;
    }

    /** The URI of a key; null for an empty key, a file:// URI for a local path. */
    public static Uri toUri(String key) {
        String url = getImageUrl(key);
        if (url.isEmpty()) {
            return null;
        }
        if (url.startsWith("/")) {
            return Uri.fromFile(new File(url));
        }
        return Uri.parse(url);
    }

    /** Same as {@link #toUri(String)}. */
    public static Uri parseUri(String key) {
        return toUri(key);
    }

    /** The URI of an avatar key, as {@link #avatarUrl(String)}. */
    public static Uri parseAvatar(String key) {
        return toUri(avatarUrl(key));
    }

    /** A request for the key's image, e.g. for prefetching; null for an empty key. */
    public static ImageRequest buildRequest(String key) {
        return buildRequest(toUri(key), 0, 0);
    }

    private static ImageRequest buildRequest(Uri uri, int width, int height) {
        if (uri == null) {
            return null;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // Fresco refuses a zero size, e.g. from a view that has not been laid out yet.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    /** Shows the image of a key; animated images play. An empty key clears the view. */
    public static void load(SimpleDraweeView view, String key) {
        load(view, toUri(key));
    }

    public static void load(SimpleDraweeView view, Uri uri) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /** Shows the image of a key (local paths too), decoded at about width x height. */
    public static void load(SimpleDraweeView view, String key, int width, int height) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(buildRequest(toUri(key), width, height))
                .setOldController(view.getController())
                .build());
    }

    /** Same as {@link #load(SimpleDraweeView, String)}. */
    public static void loadImage(SimpleDraweeView view, String key) {
        load(view, key);
    }

    /** Same as {@link #load(SimpleDraweeView, String, int, int)}. */
    public static void loadImage(SimpleDraweeView view, String key, int width, int height) {
        load(view, key, width, height);
    }

    /** Same as {@link #load(SimpleDraweeView, String, int, int)}. */
    public static void loadResized(SimpleDraweeView view, String key, int width, int height) {
        load(view, key, width, height);
    }

    /** Same as {@link #load(SimpleDraweeView, String)}. */
    public static void display(SimpleDraweeView view, String key) {
        load(view, key);
    }

    /** Same as {@link #load(SimpleDraweeView, Uri)}. */
    public static void display(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }
}

// Stand-in for the RongCloud IM kit (io.rong.imkit.widget.AsyncImageView): an ImageView that
// loads an http(s) image on a background thread (local uris directly).
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AsyncImageView extends ImageView {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Uri resource;

    public AsyncImageView(Context context) {
        super(context);
    }

    /**
     * The attributes reach ImageView only; the kit's own attributes, such as its shape and default
     * picture, are ignored in this stub.
     */
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResource(final Uri uri) {
        resource = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            setImageURI(uri);
            return;
        }
        Thread loader = new Thread(() -> {
            Bitmap bitmap = null;
            try (Response response = HTTP.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
                if (response.isSuccessful()) {
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
            } catch (Exception e) {
                Log.w("AsyncImageView", "cannot load " + uri + ": " + e);
            }
            final Bitmap loaded = bitmap;
            post(() -> {
                // a later setResource wins
                if (loaded != null && uri.equals(resource)) {
                    setImageBitmap(loaded);
                }
            });
        }, "AsyncImageView");
        loader.setDaemon(true);
        loader.start();
    }
}

package com.syronix.india.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.caishi.astraealib.util.FileCache;
import com.caishi.astraealib.util.JsonUtils;
import com.syronix.india.model.entity.AliStsToken;
import com.syronix.india.net.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import rx.Subscription;

/**
 * Uploads local files to the object store with the temporary (STS) credentials that UserManager
 * caches in img_token.json; a missing or expired token is fetched and cached first. The key given
 * to {@link UploadCallback#onSuccess} is relative (callers prefix ImageLoader.BASE_URL). Callbacks
 * run on the main thread; {@link #cancel()} stops the uploads still running and drops their
 * callbacks. Call it from the main thread, like upload.
 */
public class OssUploader {

    private static final String TOKEN_FILE = "img_token.json";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Uploads started and not yet delivered; only touched on the main thread. */
    private final List<Upload> uploads = new ArrayList<>();
    private OSSClient client;
    private String clientToken;

    public OssUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Stores the file under a new key "india/yyyyMMdd/&lt;random&gt;_&lt;index&gt;&lt;suffix&gt;"; suffix
     * keeps its dot, e.g. ".jpg".
     */
    public void upload(String suffix, int index, FilePathSource source, UploadCallback callback) {
        final Upload upload = new Upload(newKey(suffix, index), source.path, callback);
        uploads.add(upload);
        AliStsToken token = readToken();
        if (token != null) {
            put(upload, token);
            return;
        }
        upload.tokenRequest = ServiceLocator.getUserApi()
                .getAliToken()
                .map(rsp -> rsp == null || rsp.data == null ? null : rsp.data.result)
                .compose(RxUtils.applySchedulers())
                .subscribe(fresh -> {
                    if (!isUsable(fresh)) {
                        deliverFailure(upload, null, new ClientException("no upload token"), null);
                        return;
                    }
                    FileCache.write(context, TOKEN_FILE, JsonUtils.toJson(fresh));
                    put(upload, fresh);
                }, error -> deliverFailure(upload, null, new ClientException(error), null));
    }

    /** Stops every upload still running; their callbacks are not called. */
    public void cancel() {
        for (Upload upload : uploads) {
            RxUtils.unsubscribe(upload.tokenRequest);
            if (upload.task != null) {
                upload.task.cancel();
            }
        }
        uploads.clear();
    }

    private void put(final Upload upload, AliStsToken token) {
        if (client == null || !TextUtils.equals(clientToken, token.security_token)) {
            // On an endpoint given by IP address the SDK puts the bucket in the path and sends
            // this as the Host header; left unset, it sends a null one, which the request refuses.
            ClientConfiguration configuration = new ClientConfiguration();
            configuration.setIpWithHeader(Uri.parse(token.endpoint).getAuthority());
            client = new OSSClient(context, token.endpoint, new OSSStsTokenCredentialProvider(
                    token.access_key_id, token.access_key_secret, token.security_token), configuration);
            clientToken = token.security_token;
        }
        PutObjectRequest request = new PutObjectRequest(token.bucket, upload.key, upload.path);
        upload.task = client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                mainHandler.post(() -> {
                    if (uploads.remove(upload)) {
                        upload.callback.onSuccess(upload.key, request, result);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientError, ServiceException serviceError) {
                deliverFailure(upload, request, clientError, serviceError);
            }
        });
    }

    private void deliverFailure(final Upload upload, final PutObjectRequest request,
                                final ClientException clientError, final ServiceException serviceError) {
        mainHandler.post(() -> {
            // A cancelled upload is no longer in the list.
            if (uploads.remove(upload)) {
                upload.callback.onFailure(request, clientError, serviceError);
            }
        });
    }

    /** The cached token, or null when it is missing, unreadable, incomplete or expired. */
    private AliStsToken readToken() {
        AliStsToken token = null;
        try {
            token = JsonUtils.fromJson(FileCache.read(context, TOKEN_FILE), AliStsToken.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUsable(token) ? token : null;
    }

    private static boolean isUsable(AliStsToken token) {
        return token != null && !TextUtils.isEmpty(token.endpoint) && !TextUtils.isEmpty(token.bucket)
                && System.currentTimeMillis() < token.expire_time;
    }

    private static String newKey(String suffix, int index) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "india/" + day + "/" + UUID.randomUUID().toString().replace("-", "") + "_" + index + suffix;
    }

    private static final class Upload {
        final String key;
        final String path;
        final UploadCallback callback;
        Subscription tokenRequest;
        OSSAsyncTask<PutObjectResult> task;

        Upload(String key, String path, UploadCallback callback) {
            this.key = key;
            this.path = path;
            this.callback = callback;
        }
    }

    /** A local file to upload, by absolute path. */
    public static class FilePathSource {
        final String path;

        public FilePathSource(String path) {
            this.path = path;
        }
    }

    public interface UploadCallback {
        /** key is the object key, relative to ImageLoader.BASE_URL. */
        void onSuccess(String key, PutObjectRequest request, PutObjectResult result);

        /** Any argument may be null. */
        void onFailure(PutObjectRequest request, ClientException clientError, ServiceException serviceError);
    }
}

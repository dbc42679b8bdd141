/*
 * Downloads a URL into fileLink.path, resuming from fileLink.realSize with an HTTP Range request
 * and restarting from zero when the server does not answer 206. fileLink is updated in place as
 * bytes arrive. listener.onProgress is called after each written chunk, and onFinished is called
 * once at the end with SUCCESS, ABORTED, TIMEOUT or FAILURE.
 */
package com.syronix.india.util;

import com.syronix.india.model.entity.FileLink;
import com.syronix.india.social.bean.HttpError;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

public class FileDownloader implements Runnable {

    private final FileLink fileLink;
    private final DownloadListener listener;
    private Thread worker;
    private volatile boolean cancelled;
    public boolean completed;

    public FileDownloader(FileLink fileLink, boolean immediateStart, DownloadListener listener) {
        this.fileLink = fileLink;
        this.listener = listener;
        // When immediateStart is false no thread is made; the caller must run it, and cancel then
        // only sets the flag.
        if (immediateStart) {
            worker = new Thread(this);
            worker.start();
        }
    }

    public void cancel() {
        if (worker != null) {
            worker.interrupt();
        }
        cancelled = true;
    }

    @Override
    public void run() {
        File file = new File(fileLink.path);
        // A missing file restarts from zero, and mkdirs followed by delete leaves its parent
        // directories in place; an existing file with realSize 0 is removed.
        if (!file.exists()) {
            file.mkdirs();
            file.delete();
            fileLink.realSize = 0;
        } else if (fileLink.realSize == 0) {
            file.delete();
        }

        HttpError err = HttpError.FAILURE;

        Request req = new Request.Builder()
                .url(fileLink.url)
                .addHeader("Accept-Encoding", "identity")
                .addHeader("Range", "bytes=" + fileLink.realSize + "-").build();

        try (Response res = new OkHttpClient().newCall(req).execute()) {
            if (res.isSuccessful()) {
                try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                ResponseBody body = res.body();
                // Any success code other than 206 means the whole file is coming, so writing
                // restarts at offset 0 and fileSize is taken from the body length.
                if (res.code() != 206) {
                    fileLink.realSize = 0;
                }

                if (fileLink.realSize == 0) {
                    fileLink.fileSize = body.contentLength();
                } else {
                    raf.seek(fileLink.realSize);
                }

                int bytes;
                byte[] buf = new byte[4096];
                InputStream in = body.byteStream();
                err = HttpError.SUCCESS;
                while ((bytes = in.read(buf, 0, buf.length)) != -1) {
                    // Checked after each read, so a chunk read after cancelling is not written and
                    // completed stays false.
                    if (cancelled) {
                        err = HttpError.ABORTED;
                        break;
                    }
                    raf.write(buf, 0, bytes);
                    fileLink.realSize += bytes;

                    if (listener != null) {
                        listener.onProgress(this, fileLink);
                    }
                }
                }
                completed = err == HttpError.SUCCESS;
            }

        } catch (SocketTimeoutException s) {
            err = HttpError.TIMEOUT;
            s.printStackTrace();
        } catch (Exception e) {
            err = HttpError.FAILURE;
            e.printStackTrace();
        } finally {
            if (listener != null) {
                listener.onFinished(this, fileLink, err);
            }
        }
    }

    public interface DownloadListener {

        void onProgress(FileDownloader downloader, FileLink fileLink);

        void onFinished(FileDownloader downloader, FileLink fileLink, HttpError error);
    }
}

// Stand-in for the in-house library com.caishi.astraealib (not served anywhere).
package com.caishi.astraealib.net;

import com.caishi.astraealib.util.Logger;

import java.io.IOException;
import java.net.ConnectException;

import rx.Subscriber;

/**
 * Subscriber for one API result. Success and failure both arrive at
 * {@link #onResponse(Object, int)}: the body with code 0, or null with an error code. The four
 * callbacks are chained (onResponse, onResult, onSuccess, onMomentResult), so a subclass
 * overrides whichever one it needs; onResponse is the one to use in new code.
 */
public abstract class ResponseCallback<T> extends Subscriber<T> {

    /** No body: the mappers raise ConnectException when a response carries no data. */
    private static final int CODE_NO_DATA = 100;
    /** The request failed on the network. */
    private static final int CODE_NETWORK_ERROR = 103;
    /** Any other failure (HTTP status, parse error, ...). */
    private static final int CODE_SERVER_ERROR = 104;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.warn(ResponseCallback.class, "request failed: " + e);
        onResponse(null, errorCode(e));
    }

    @Override
    public void onNext(T t) {
        onResponse(t, 0);
    }

    /** data is the body, or null on failure with code 100 (no data), 103 (network) or 104. */
    public void onResponse(T data, int code) {
        onResult(data, code);
    }

    public void onResult(T data, int code) {
        onSuccess(data, code);
    }

    public void onSuccess(T data, int code) {
        onMomentResult(data, code);
    }

    public void onMomentResult(T data, int code) {
    }

    private static int errorCode(Throwable e) {
        if (e instanceof ConnectException) {
            return CODE_NO_DATA;
        }
        if (e instanceof IOException) {
            return CODE_NETWORK_ERROR;
        }
        return CODE_SERVER_ERROR;
    }
}

/*
 * Response callback that gives ApiClient the request start time of any login-based response where
 * that time is positive, for its server time offset.
 */
package com.syronix.india.util;

import com.syronix.india.model.entity.Messages;
import com.syronix.india.net.ApiClient;
import com.caishi.astraealib.net.ResponseCallback;

public class RequestTimeReporter<T extends Messages.LoginBaseModel> extends ResponseCallback<T> {

    @Override
    public void onResult(T t, int code) {
        if(t != null && t.requestStartTime > 0L){
            ApiClient.setServerTimeOffset(t.requestStartTime);
        }
    }
}

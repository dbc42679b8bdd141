package com.syronix.india.model.source.remote;

import com.syronix.india.model.entity.Messages;

import rx.functions.Func1;
import rx.Observable;

import java.net.ConnectException;

// Emits the moment list of the response, or fails with ConnectException when it is missing
final class MomentsMapper implements Func1 {

    /**
     * Holds no state, so one shared instance serves every call.
     */
    private static final MomentsMapper INSTANCE = new MomentsMapper();

    private MomentsMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        Messages.MOMENTS_OBJ obj = (Messages.MOMENTS_OBJ) o;
        // A missing response, data or result is reported as ConnectException. An empty result list
        // still passes through.
        if (obj == null || obj.data == null || obj.data.result == null) {
            return Observable.error(new ConnectException());
        }

        return Observable.just(obj.data.result);
    }
}

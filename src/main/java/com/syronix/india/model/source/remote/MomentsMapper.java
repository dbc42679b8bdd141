package com.syronix.india.model.source.remote;

import com.syronix.india.model.entity.Messages;

import e.c.e_2;
import e.f_2;

import java.net.ConnectException;

// Emits the moment list of the response, or fails with ConnectException when it is missing
final class MomentsMapper implements e_2 {

    /**
     * Holds no state, so one shared instance serves every call.
     */
    private static final MomentsMapper INSTANCE = new MomentsMapper();

    private MomentsMapper() {
    }

    public static e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        Messages.MOMENTS_OBJ obj = (Messages.MOMENTS_OBJ) o;
        // A missing response, data or result is reported as ConnectException. An empty result list
        // still passes through.
        if (obj == null || obj.data == null || obj.data.result == null) {
            return f_2.b(new ConnectException());
        }

        return f_2.b(obj.data.result);
    }
}

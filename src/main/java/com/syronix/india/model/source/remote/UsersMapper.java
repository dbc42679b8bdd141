package com.syronix.india.model.source.remote;

import com.syronix.india.model.entity.Messages;

import e.c.e_2;
import e.f_2;

final class UsersMapper implements e_2 {

    private static final UsersMapper INSTANCE = new UsersMapper();

    private UsersMapper() {
    }

    public static e_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(Object o) {
        Messages.USERS_OBJ obj = (Messages.USERS_OBJ) o;
        // No null checks here. A response without data or result fails with NullPointerException,
        // not ConnectException.
        return f_2.b(obj.data.result);
    }
}

/*
 * Unwraps a USERS_OBJ response into an Observable of its data.result; a null response or data
 * makes call throw, and flatMap turns that into an error.
 */
package com.syronix.india.model.source.remote;

import com.syronix.india.model.entity.Messages;

import rx.functions.Func1;
import rx.Observable;

final class UsersMapper implements Func1 {

    private static final UsersMapper INSTANCE = new UsersMapper();

    private UsersMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        Messages.USERS_OBJ obj = (Messages.USERS_OBJ) o;
        return Observable.just(obj.data.result);
    }
}

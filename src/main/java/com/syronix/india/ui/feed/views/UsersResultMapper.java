/*
 * Shared stateless RxJava function used with flatMap on the active-users request: it casts each
 * emitted value to Messages.USERS_OBJ and re-emits its data.result list as a one-item Observable.
 */
package com.syronix.india.ui.feed.views;

import com.syronix.india.model.entity.Messages;

import rx.functions.Func1;
import rx.Observable;

final class UsersResultMapper implements Func1 {
  private static final UsersResultMapper INSTANCE = new UsersResultMapper();

  private UsersResultMapper() {
  }

  public static Func1 getInstance() {
    return INSTANCE;
  }

  @Override public Object call(Object object) {
    Messages.USERS_OBJ users = (Messages.USERS_OBJ) object;

    return Observable.just(users.data.result);
  }
}

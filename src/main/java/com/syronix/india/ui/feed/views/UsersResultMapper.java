package com.syronix.india.ui.feed.views;

import com.syronix.india.model.entity.Messages;

import e.c.e_2;
import e.f_2;

/**
 * Stateless, so one shared instance. Input must be a Messages.USERS_OBJ with non-null data, or
 * this throws.
 */
final class UsersResultMapper implements e_2 {
  private static final UsersResultMapper INSTANCE = new UsersResultMapper();

  private UsersResultMapper() {
  }

  public static e_2 getInstance() {
    return INSTANCE;
  }

  @Override public Object a(Object object) {
    Messages.USERS_OBJ users = (Messages.USERS_OBJ) object;

    return f_2.b(users.data.result);
  }
}

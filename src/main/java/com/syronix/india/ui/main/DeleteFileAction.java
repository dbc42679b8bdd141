/*
 * Casts each item of clearCache's stream to File and deletes it, with its contents, through the
 * bound presenter's deleteRecursive.
 */
package com.syronix.india.ui.main;

import java.io.File;

final class DeleteFileAction implements rx.functions.Action1 {
  private final UserCenterPresenter presenter;

  private DeleteFileAction(UserCenterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void call(Object file) {
    presenter.deleteRecursive((File) file);
  }

  public static rx.functions.Action1 create(UserCenterPresenter presenter) {
    return new DeleteFileAction(presenter);
  }
}

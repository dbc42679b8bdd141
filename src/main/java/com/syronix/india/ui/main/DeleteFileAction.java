package com.syronix.india.ui.main;

import java.io.File;

/**
 * Deletes each file or directory tree with deleteRecursive. Failed deletions are not reported.
 */
final class DeleteFileAction implements e.c.b_2 {
  private final UserCenterPresenter presenter;

  private DeleteFileAction(UserCenterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void call(Object file) {
    presenter.deleteRecursive((File) file);
  }

  public static e.c.b_2 create(UserCenterPresenter presenter) {
    return new DeleteFileAction(presenter);
  }
}

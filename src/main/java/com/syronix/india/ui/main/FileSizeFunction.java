package com.syronix.india.ui.main;

import java.io.File;

/**
 * Maps a File to a Long from getDirSize, counting directory contents recursively.
 */
final class FileSizeFunction implements e.c.e_2 {
  private final UserCenterPresenter fragment;

  private FileSizeFunction(UserCenterPresenter fragment) {
    this.fragment = fragment;
  }

  @Override public Object a(Object file) {
    return UserCenterPresenter.dirSizeOf(fragment, (File) file);
  }

  public static e.c.e_2 create(UserCenterPresenter fragment) {
    return new FileSizeFunction(fragment);
  }
}

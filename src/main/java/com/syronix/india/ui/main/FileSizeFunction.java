/*
 * Maps each file in calculateCacheSize's stream to its total byte count, which the bound presenter
 * sums recursively through the static bridge dirSizeOf.
 */
package com.syronix.india.ui.main;

import java.io.File;

final class FileSizeFunction implements rx.functions.Func1 {
  private final UserCenterPresenter fragment;

  private FileSizeFunction(UserCenterPresenter fragment) {
    this.fragment = fragment;
  }

  @Override public Object call(Object file) {
    return UserCenterPresenter.dirSizeOf(fragment, (File) file);
  }

  public static rx.functions.Func1 create(UserCenterPresenter fragment) {
    return new FileSizeFunction(fragment);
  }
}

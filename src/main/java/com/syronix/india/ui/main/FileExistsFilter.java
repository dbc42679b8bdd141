/*
 * Lets only files that exist on disk through calculateCacheSize's stream; one stateless instance
 * is shared by every caller of getInstance.
 */
package com.syronix.india.ui.main;

import java.io.File;

final class FileExistsFilter implements rx.functions.Func1 {
  private static final FileExistsFilter INSTANCE = new FileExistsFilter();

  private FileExistsFilter() {
  }

  @Override public Object call(Object file) {
    return ((File) file).exists();
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }
}

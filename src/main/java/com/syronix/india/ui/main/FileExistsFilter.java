package com.syronix.india.ui.main;

import java.io.File;

/**
 * Returns true only for files that still exist, as a boxed Boolean.
 */
final class FileExistsFilter implements e.c.e_2 {
  private static final FileExistsFilter INSTANCE = new FileExistsFilter();

  private FileExistsFilter() {
  }

  @Override public Object a(Object file) {
    return ((File) file).exists();
  }

  public static e.c.e_2 getInstance() {
    return INSTANCE;
  }
}

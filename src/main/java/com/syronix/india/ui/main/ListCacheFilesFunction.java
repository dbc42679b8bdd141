package com.syronix.india.ui.main;

import java.io.File;

/**
 * Hands each File[] to e.f_2.a for clearing; the input must be a File[].
 */
final class ListCacheFilesFunction implements e.c.e_2 {
  private static final ListCacheFilesFunction INSTANCE = new ListCacheFilesFunction();

  private ListCacheFilesFunction() {
  }

  @Override public Object a(Object files) {
    return e.f_2.a((Object[]) (File[]) files);
  }

  public static e.c.e_2 getInstance() {
    return INSTANCE;
  }
}

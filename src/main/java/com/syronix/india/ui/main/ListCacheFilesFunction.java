package com.syronix.india.ui.main;

import java.io.File;

/**
 * Hands each File[] to Observable.from for clearing; the input must be a File[].
 */
final class ListCacheFilesFunction implements rx.functions.Func1 {
  private static final ListCacheFilesFunction INSTANCE = new ListCacheFilesFunction();

  private ListCacheFilesFunction() {
  }

  @Override public Object call(Object files) {
    return rx.Observable.from((Object[]) (File[]) files);
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }
}

package com.syronix.india.ui.main;

import java.io.File;

/**
 * Hands each incoming File[] to Observable.from; the cast requires exactly a File[].
 */
final class ListFilesFunction implements rx.functions.Func1 {
  private static final ListFilesFunction INSTANCE = new ListFilesFunction();

  private ListFilesFunction() {
  }

  @Override public Object call(Object files) {
    return rx.Observable.from((Object[]) (File[]) files);
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }
}

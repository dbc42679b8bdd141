package com.syronix.india.ui.main;

import java.io.File;

/**
 * Hands each incoming File[] to e.f_2.a; the cast requires exactly a File[].
 */
final class ListFilesFunction implements e.c.e_2 {
  private static final ListFilesFunction INSTANCE = new ListFilesFunction();

  private ListFilesFunction() {
  }

  @Override public Object a(Object files) {
    return e.f_2.a((Object[]) (File[]) files);
  }

  public static e.c.e_2 getInstance() {
    return INSTANCE;
  }
}

package com.syronix.india.ui.publish.view;

import android.net.Uri;

import java.io.File;

/**
 * Keeps the activity and Uri from creation and hands them to onCoverCompressed together with each File
 * received.
 */
final class EditCoverSaveAction implements rx.functions.Action1 {
  private final EditCoverActivity activity;
  private final Uri uri;

  private EditCoverSaveAction(EditCoverActivity activity, Uri uri) {
    this.activity = activity;
    this.uri = uri;
  }

  @Override
  public void call(Object p1) {
    // Throws ClassCastException if the received value is not a File.
    EditCoverActivity.onCoverCompressed(activity, uri, (File) p1);
  }

  public static rx.functions.Action1 create(EditCoverActivity activity, Uri uri) {
    return new EditCoverSaveAction(activity, uri);
  }
}

package com.syronix.india.ui.publish.view;

import java.io.InputStream;

/**
 * Keeps the same stream for every call and pairs it with the received value as e.l.
 */
final class EditCoverStreamAction implements e.f_2.a_2 {
  private final EditCoverActivity activity;
  private final InputStream stream;

  private EditCoverStreamAction(EditCoverActivity activity, InputStream stream) {
    this.activity = activity;
    this.stream = stream;
  }

  @Override
  public void call(Object p1) {
    // Throws ClassCastException if the received value is not an e.l.
    EditCoverActivity.access$7300(activity, stream, (e.l) p1);
  }

  public static e.f_2.a_2 create(EditCoverActivity activity, InputStream stream) {
    return new EditCoverStreamAction(activity, stream);
  }
}

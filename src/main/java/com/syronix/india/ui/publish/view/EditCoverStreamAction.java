package com.syronix.india.ui.publish.view;

import java.io.InputStream;

/**
 * Keeps the same stream for every call and pairs it with the received value as rx.Subscriber.
 */
final class EditCoverStreamAction implements rx.Observable.OnSubscribe {
  private final EditCoverActivity activity;
  private final InputStream stream;

  private EditCoverStreamAction(EditCoverActivity activity, InputStream stream) {
    this.activity = activity;
    this.stream = stream;
  }

  @Override
  public void call(Object p1) {
    // Throws ClassCastException if the received value is not an rx.Subscriber.
    EditCoverActivity.writeCoverStream(activity, stream, (rx.Subscriber) p1);
  }

  public static rx.Observable.OnSubscribe create(EditCoverActivity activity, InputStream stream) {
    return new EditCoverStreamAction(activity, stream);
  }
}

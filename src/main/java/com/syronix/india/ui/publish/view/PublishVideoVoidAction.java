package com.syronix.india.ui.publish.view;

final class PublishVideoVoidAction implements rx.functions.Action1 {
  private final PublishVideoActivity activity;

  private PublishVideoVoidAction(PublishVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // The Void cast lets only null through; any other value throws ClassCastException.
    PublishVideoActivity.access$6200(activity, (Void) p1);
  }

  public static rx.functions.Action1 create(PublishVideoActivity activity) {
    return new PublishVideoVoidAction(activity);
  }
}

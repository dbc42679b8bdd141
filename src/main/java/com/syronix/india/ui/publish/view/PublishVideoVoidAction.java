package com.syronix.india.ui.publish.view;

final class PublishVideoVoidAction implements e.c.b_2 {
  private final PublishVideoActivity activity;

  private PublishVideoVoidAction(PublishVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // The Void cast lets only null through; any other value throws ClassCastException.
    PublishVideoActivity.access$6200(activity, (Void) p1);
  }

  public static e.c.b_2 create(PublishVideoActivity activity) {
    return new PublishVideoVoidAction(activity);
  }
}

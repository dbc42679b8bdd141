package com.syronix.india.ui.publish.view;

final class PublishVideoVoidAction implements rx.functions.Action1 {
  private final PublishVideoActivity activity;

  private PublishVideoVoidAction(PublishVideoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // A publish click: sends the trimmed text to the presenter. The value is ignored.
    activity.presenter.publish(activity.mPublishEtContent.getText().toString().trim());
  }

  public static rx.functions.Action1 create(PublishVideoActivity activity) {
    return new PublishVideoVoidAction(activity);
  }
}

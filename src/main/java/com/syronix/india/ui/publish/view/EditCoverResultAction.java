package com.syronix.india.ui.publish.view;

final class EditCoverResultAction implements rx.functions.Action1 {
  private final EditCoverActivity activity;

  private EditCoverResultAction(EditCoverActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // The value is passed on without a cast, so any type reaches onCoverSaved.
    EditCoverActivity.onCoverSaved(activity, p1);
  }

  public static rx.functions.Action1 create(EditCoverActivity activity) {
    return new EditCoverResultAction(activity);
  }
}

package com.syronix.india.ui.publish.view;

final class EditCoverResultAction implements e.c.b_2 {
  private final EditCoverActivity activity;

  private EditCoverResultAction(EditCoverActivity activity) {
    this.activity = activity;
  }

  @Override
  public void call(Object p1) {
    // The value is passed on without a cast, so any type reaches access$7400.
    EditCoverActivity.access$7400(activity, p1);
  }

  public static e.c.b_2 create(EditCoverActivity activity) {
    return new EditCoverResultAction(activity);
  }
}

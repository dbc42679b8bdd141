/*
 * Receives the summed cache size in bytes and hands it to the bound presenter, which formats it
 * with formatSize and shows it in the view.
 */
package com.syronix.india.ui.main;

final class UpdateCacheSizeAction implements rx.functions.Action1 {
  private final UserCenterPresenter presenter;

  private UpdateCacheSizeAction(UserCenterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void call(Object clearCacheSize) {
    UserCenterPresenter.onCacheSizeCalculated(presenter, (Long) clearCacheSize);
  }

  public static rx.functions.Action1 create(UserCenterPresenter presenter) {
    return new UpdateCacheSizeAction(presenter);
  }
}

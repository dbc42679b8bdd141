package com.syronix.india.ui.feed.views;

/**
 * Casts each incoming value to CharSequence. Any other type throws ClassCastException.
 */
final class SearchTextChangeAction implements e.c.b_2 {
  private final SearchActivity activity;

  private SearchTextChangeAction(SearchActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Object o) {
    SearchActivity.onSearchTextChanged(activity, (CharSequence) o);
  }

  public static e.c.b_2 create(SearchActivity activity) {
    return new SearchTextChangeAction(activity);
  }
}

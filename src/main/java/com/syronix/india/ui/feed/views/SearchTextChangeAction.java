/*
 * Receives each debounced text value from the RxTextView stream as an Object and casts it to
 * CharSequence before passing it to SearchActivity.onSearchTextChanged.
 */
package com.syronix.india.ui.feed.views;

final class SearchTextChangeAction implements rx.functions.Action1 {
  private final SearchActivity activity;

  private SearchTextChangeAction(SearchActivity activity) {
    this.activity = activity;
  }

  @Override public void call(Object o) {
    SearchActivity.onSearchTextChanged(activity, (CharSequence) o);
  }

  public static rx.functions.Action1 create(SearchActivity activity) {
    return new SearchTextChangeAction(activity);
  }
}

/*
 * Routes every editor action from the search field to SearchActivity.onSearchEditorAction, whose
 * true result marks the action handled, so any action id or key event starts a search.
 */
package com.syronix.india.ui.feed.views;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  private final SearchActivity activity;

  private SearchEditorActionListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
    return SearchActivity.onSearchEditorAction(activity, view, i, keyEvent);
  }

  public static TextView.OnEditorActionListener create(SearchActivity activity) {
    return new SearchEditorActionListener(activity);
  }
}

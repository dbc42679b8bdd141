package com.syronix.india.ui.main;

import android.content.Intent;
import android.view.View;
import com.syronix.india.analytics.EventLogger;
import com.syronix.india.ui.feed.views.NoticeActivity;

/**
 * The action menu's notice entry of the fragment given to create: opens the notice page and
 * closes the menu.
 */
final class MyFragmentClickListener implements View.OnClickListener {
  private final MyFragment fragment;

  private MyFragmentClickListener(MyFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    EventLogger.logEvent("112018", new Object[0]);
    Intent intent = new Intent(fragment.getActivity(), NoticeActivity.class);
    intent.putExtra("page_id", 1);
    fragment.startActivity(intent);
    fragment.actionMenuDialog.dismiss();
  }

  public static View.OnClickListener create(MyFragment fragment) {
    return new MyFragmentClickListener(fragment);
  }
}

package com.syronix.india.ui.usercenter.views;

import android.view.View;
import android.widget.AdapterView;

final class AreaCodeItemClickListener implements AdapterView.OnItemClickListener {
  private final AreaCodeActivity activity;

  private AreaCodeItemClickListener(AreaCodeActivity activity) {
    this.activity = activity;
  }

  public static AdapterView.OnItemClickListener create(AreaCodeActivity activity) {
    return new AreaCodeItemClickListener(activity);
  }

  @Override
  public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
    // Passes the list, the clicked row view, its position and its row id through to
    // AreaCodeActivity.
    AreaCodeActivity.onCityItemClick(activity, arg0,arg1,arg2,arg3);
  }
}

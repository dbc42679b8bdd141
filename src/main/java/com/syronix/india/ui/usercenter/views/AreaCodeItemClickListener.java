package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import com.syronix.india.model.entity.City;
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
    // Returns the clicked search result to the caller as AreaCodeActivity does: "city" carries the
    // area code and "size" its number value.
    City city = activity.searchResultAdapter.getCity(arg2);
    Intent intent = new Intent();
    intent.putExtra("city", city.getAreacode());
    intent.putExtra("size", city.getAreacodenumber());
    activity.setResult(-1, intent);
    activity.finish();
  }
}

package com.syronix.india.ui.usercenter.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards the full item-click arguments, position and id included, to SelectCityActivity.
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
  private final SelectCityActivity activity;

  private CityItemClickListener(SelectCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    SelectCityActivity.access$7200( activity,parent,view,position,id);
  }


  public static AdapterView.OnItemClickListener create(SelectCityActivity activity) {
    return new CityItemClickListener(activity);
  }
}

/*
 * Turns a tap on a search result into an activity result. It reads the city name at the tapped
 * position from SelectCityActivity.searchAdapter and returns it under the "city" extra with
 * RESULT_OK, then closes the activity.
 */
package com.syronix.india.ui.usercenter.views;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the city of the clicked search result of SelectCityActivity to its caller.
 */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
  private final SelectCityActivity activity;

  private CityItemClickListener(SelectCityActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    Intent data = new Intent();
    data.putExtra("city", activity.searchAdapter.getCity(position).name);
    // The result has to be set before finish(), so that the caller's onActivityResult receives the
    // "city" extra.
    activity.setResult(Activity.RESULT_OK, data);
    activity.finish();
  }


  public static AdapterView.OnItemClickListener create(SelectCityActivity activity) {
    return new CityItemClickListener(activity);
  }
}

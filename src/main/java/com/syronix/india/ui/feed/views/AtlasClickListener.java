/*
 * Adapts a photo click in PhotoPagerAdapter to the static AtlasActivity.onPhotoClick, passing the
 * activity captured by create and the clicked view; the listener keeps that activity referenced.
 */
package com.syronix.india.ui.feed.views;

import android.view.View;

import com.syronix.india.ui.feed.adapter.PhotoPagerAdapter;

final class AtlasClickListener implements PhotoPagerAdapter.OnPhotoClickListener {
  private final AtlasActivity activity;

  private AtlasClickListener(AtlasActivity activity) {
    this.activity = activity;
  }

  @Override public void onPhotoClick(View view) {
    AtlasActivity.onPhotoClick(activity, view);
  }

  public static PhotoPagerAdapter.OnPhotoClickListener create(AtlasActivity activity) {
    return new AtlasClickListener(activity);
  }
}

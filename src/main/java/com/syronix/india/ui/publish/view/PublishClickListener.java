package com.syronix.india.ui.publish.view;

import android.view.View;
import com.luck.picture.lib.entity.LocalMedia;
import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.util.PictureHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * The add tile: opens the picker for at most 9 photos with the ones already chosen preselected,
 * as PublishActivity does.
 */
final class PublishClickListener implements View.OnClickListener {
  private final PublishActivity activity;

  private PublishClickListener(PublishActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View p1) {
    List<LocalMedia> selected = new ArrayList<>();
    for (Object photo : activity.mPresenter.getPhotos()) {
      selected.add(((PhotoEntry) photo).localMedia);
    }
    PictureHelper.openImageSelector(activity, 9, selected);
  }

  public static View.OnClickListener create(PublishActivity activity) {
    return new PublishClickListener(activity);
  }
}

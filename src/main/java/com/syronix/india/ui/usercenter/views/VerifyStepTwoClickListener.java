package com.syronix.india.ui.usercenter.views;

import com.syronix.india.util.PictureHelper;
import com.luck.picture.lib.entity.LocalMedia;
import java.util.ArrayList;
import java.util.List;
import android.view.View;

/**
 * Click listener for the add tile of VerifyStepTwoFragment: opens the picture selector (at most 6)
 * with the current photos already chosen.
 */
final class VerifyStepTwoClickListener implements View.OnClickListener {
  private final VerifyStepTwoFragment fragment;

  private VerifyStepTwoClickListener(VerifyStepTwoFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(VerifyStepTwoFragment fragment) {
    return new VerifyStepTwoClickListener(fragment);
  }

  @Override
  public void onClick(View argument) {
    List<LocalMedia> list = new ArrayList<>();
    for (int i = 0; i < fragment.presenter.getPhotos().size(); i++) {
      list.add(fragment.presenter.getPhotos().get(i).localMedia);
    }
    PictureHelper.openImageSelector(fragment, 6, list);
  }
}

/*
 * Binds the fragment's four views by ID and reads its ring radii, avatar sizes and icon sizes from
 * dimension resources. unbind clears only the view fields and may be called once.
 */
package com.syronix.india.ui.feed.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class NearByFragment_ViewBinding implements Unbinder {
  private NearByFragment target;

  @UiThread
  public NearByFragment_ViewBinding(NearByFragment target, View source) {
    this.target = target;

    // A required view missing from the layout fails here, with the field name in the message.
    target.mIvRadio = Utils.findRequiredViewAsType(source, R.id.iv_radio, "field 'mIvRadio'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mErrorView'", TextView.class);
    target.mLocationView = Utils.findRequiredView(source, R.id.location_view, "field 'mLocationView'");
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewGroup.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Radii are read as floats; sizes are rounded to whole pixels by getDimensionPixelSize.
    target.mSmallCircleRadius = res.getDimension(yueke.camera.R.dimen.x288);
    target.mCircleRadius = res.getDimension(yueke.camera.R.dimen.x468);
    target.mLargeCircleRadius = res.getDimension(yueke.camera.R.dimen.x648);
    target.mLargeAvatarSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x196);
    target.mAvatarSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x136);
    target.mSmallAvatarSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x95);
    target.mLargeGenderSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x39);
    target.mGenderSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x29);
    target.mSmallGenderSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x21);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearByFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvRadio = null;
    target.mErrorView = null;
    target.mLocationView = null;
    target.mContainer = null;
  }
}

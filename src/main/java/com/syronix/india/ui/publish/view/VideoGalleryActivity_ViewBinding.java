/*
 * Binds VideoGalleryActivity's views and resources: the constructor fills mRv, wires the toolbar
 * more button to onClickSend and reads two pixel sizes, and unbind clears them. The superclass
 * binding runs first in the constructor and last in unbind, and a second unbind throws.
 */
package com.syronix.india.ui.publish.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class VideoGalleryActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Non-null while bound; unbind uses null to detect a repeated call.
   */
  private VideoGalleryActivity target;

  /**
   * Kept so unbind can detach the click listener, which captures target.
   */
  private View viewToolbarMore;

  @UiThread
  public VideoGalleryActivity_ViewBinding(VideoGalleryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoGalleryActivity_ViewBinding(final VideoGalleryActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "method 'onClickSend'");
    viewToolbarMore = view;
    // The debouncing listener ignores repeated clicks that arrive before the main thread
    // re-enables it after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Dimensions come from the camera module's resources
    target.mItemSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x262);
    target.mItemSpacing = res.getDimensionPixelSize(yueke.camera.R.dimen.x8);
  }

  @Override
  public void unbind() {
    VideoGalleryActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRv = null;

    // Detaching drops the listener's reference to target, so the view no longer holds the
    // activity.
    viewToolbarMore.setOnClickListener(null);
    viewToolbarMore = null;

    super.unbind();
  }
}

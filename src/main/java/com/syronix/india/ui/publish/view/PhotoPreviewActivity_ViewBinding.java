/*
 * Binds PhotoPreviewActivity's pager, root view, page label and delete button from a layout. It
 * wires the delete and back buttons to onClickDel and onClickBack through debouncing listeners.
 * The two clickable views are also kept here so that unbind can detach their listeners after
 * nulling the activity's fields. A second unbind throws IllegalStateException.
 */
package com.syronix.india.ui.publish.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.widgets.FixedViewPager;
import com.live.hola.chat.R;

public class PhotoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoPreviewActivity mTarget;

  private View mDelView;

  private View mBackView;

  @UiThread
  public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity target) {
    // Searches the activity's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoPreviewActivity_ViewBinding(final PhotoPreviewActivity target, View source) {
    this.mTarget = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.preview_vp, "field 'mViewPager'", FixedViewPager.class);
    target.mContentView = Utils.findRequiredView(source, R.id.preview_frame_root, "field 'mContentView'");
    target.mTvPage = Utils.findRequiredViewAsType(source, R.id.preview_tv_page, "field 'mTvPage'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.preview_iv_del, "field 'mIvDel' and method 'onClickDel'");
    target.mIvDel = Utils.castView(view, R.id.preview_iv_del, "field 'mIvDel'", ImageView.class);
    mDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDel();
      }
    });
    // The back button is not a field of the activity; this binding is its only holder.
    view = Utils.findRequiredView(source, R.id.preview_iv_back, "method 'onClickBack'");
    mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoPreviewActivity target = this.mTarget;
    // Fails rather than clearing an already-cleared binding a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mViewPager = null;
    target.mContentView = null;
    target.mTvPage = null;
    target.mIvDel = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    mDelView.setOnClickListener(null);
    mDelView = null;
    mBackView.setOnClickListener(null);
    mBackView = null;
  }
}

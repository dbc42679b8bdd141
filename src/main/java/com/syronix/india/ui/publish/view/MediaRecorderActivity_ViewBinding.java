/*
 * Connects MediaRecorderActivity's view fields and click handlers to the views of an inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id and stores
 * it in the activity's fields. It also keeps its own references to the three clickable views so
 * unbind can remove their listeners. The camera switcher and the title back button both call the
 * activity's onClick with the clicked view, so onClick must tell them apart by id; the record
 * button calls onRecordBtnClicked instead. A binding can be unbound only once.
 */
package com.syronix.india.ui.publish.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.camera.views.ProgressView;
import com.live.hola.chat.R;

public class MediaRecorderActivity_ViewBinding implements Unbinder {
  private MediaRecorderActivity mTarget;

  private View mCameraSwitchView;

  private View mRecordControllerView;

  private View mTitleBackView;

  @UiThread
  public MediaRecorderActivity_ViewBinding(MediaRecorderActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set before
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaRecorderActivity_ViewBinding(final MediaRecorderActivity target, View source) {
    this.mTarget = target;

    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // the wrong type, so the description string names the field for the error message.
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomBar'", FrameLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTopBar'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.record_camera_switcher, "field 'mCameraSwitch' and method 'onClick'");
    target.mCameraSwitch = Utils.castView(view, R.id.record_camera_switcher, "field 'mCameraSwitch'", ImageView.class);
    mCameraSwitchView = view;
    // The debouncing listener drops rapid repeat clicks, so a fast double tap runs the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_controller, "field 'mRecordController' and method 'onRecordBtnClicked'");
    target.mRecordController = Utils.castView(view, R.id.record_controller, "field 'mRecordController'", ImageView.class);
    mRecordControllerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordBtnClicked();
      }
    });
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.record_preview, "field 'mSurfaceView'", SurfaceView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'mProgressView'", ProgressView.class);
    target.mTvVerifyHint = Utils.findRequiredViewAsType(source, R.id.tv_verify_hint, "field 'mTvVerifyHint'", TextView.class);
    target.mVerifyHint = Utils.findRequiredView(source, R.id.verify_hint, "field 'mVerifyHint'");
    // The back button is not stored in the activity; this binding is its only holder, kept so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    mTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaRecorderActivity target = this.mTarget;
    // A second unbind call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.mTarget = null;

    target.mBottomBar = null;
    target.mTopBar = null;
    target.mCameraSwitch = null;
    target.mRecordController = null;
    target.mSurfaceView = null;
    target.mProgressView = null;
    target.mTvVerifyHint = null;
    target.mVerifyHint = null;

    // Removing the listeners means the views no longer hold the anonymous classes that capture the
    // activity.
    mCameraSwitchView.setOnClickListener(null);
    mCameraSwitchView = null;
    mRecordControllerView.setOnClickListener(null);
    mRecordControllerView = null;
    mTitleBackView.setOnClickListener(null);
    mTitleBackView = null;
  }
}

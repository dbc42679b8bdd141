/*
 * Binds the verify-step layout to VerifyStepTwoFragment. It looks up each view by id and stores it
 * in the fragment's fields, routes taps on upload, cover, submit and video delete into the
 * fragment's onClick, and fills the fragment's dimension and string fields from resources. unbind
 * reverses all of this and can run only once per binding.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class VerifyStepTwoFragment_ViewBinding implements Unbinder {
  private VerifyStepTwoFragment target;
  /**
   * Kept only so unbind can remove the click listeners attached in the constructor.
   */
  private View uploadView;
  private View coverView;
  private View submitView;
  private View deleteView;

  @UiThread
  public VerifyStepTwoFragment_ViewBinding(VerifyStepTwoFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, which is both cast into a field and given a listener.
    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvPlay = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
    // findRequiredView throws when the id is absent from the layout. The text names the field and
    // method, for that error message.
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'mTvUpload' and method 'onClick'");
    target.mTvUpload = Utils.castView(view, R.id.iv_upload, "field 'mTvUpload'", ImageView.class);
    uploadView = view;
    // The debouncing listener drops repeated taps that arrive in quick succession and forwards the
    // tapped view to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover' and method 'onClick'");
    target.mCover = Utils.castView(view, R.id.cover, "field 'mCover'", SimpleDraweeView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvVideoHint = Utils.findRequiredViewAsType(source, R.id.tv_video_hint, "field 'mTvVideoHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_iv_del, "field 'dele_video' and method 'onClick'");
    target.dele_video = Utils.castView(view, R.id.publish_iv_del, "field 'dele_video'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Dimensions are read as whole pixels, to fill the int fields marked with @BindDimen.
    Context context = source.getContext();
    Resources resources = context.getResources();
    target.mCoverSize = resources.getDimensionPixelSize(yueke.camera.R.dimen.x490);
    target.mGridSpacing = resources.getDimensionPixelSize(yueke.camera.R.dimen.x8);
    target.mItemSize = resources.getDimensionPixelSize(yueke.camera.R.dimen.x249);
    target.mTitle = resources.getString(R.string.my_skill);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyStepTwoFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvPlay = null;
    target.mTvUpload = null;
    target.mCover = null;
    target.mTvVideoHint = null;
    target.tv_submit = null;
    target.dele_video = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    uploadView.setOnClickListener(null);
    uploadView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}

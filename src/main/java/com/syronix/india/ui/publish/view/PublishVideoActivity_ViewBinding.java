/*
 * Binds a PublishVideoActivity to a root view. Six views are looked up by id into the activity's
 * fields. The cover and the choose-cover text get debounced click handlers that call playVideo()
 * and onClickEditCover(), and the cover size dimension is read in pixels. unbind() clears those
 * fields and listeners, lets the base binding clear its own, and throws if it is called a second
 * time.
 */
package com.syronix.india.ui.publish.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.live.hola.chat.R;

public class PublishVideoActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private PublishVideoActivity target;

  private View viewCover;

  private View viewChooseCover;

  @UiThread
  public PublishVideoActivity_ViewBinding(PublishVideoActivity target) {
    // Uses the window's decor view, so setContentView must have run before this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishVideoActivity_ViewBinding(final PublishVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mPublishEtContent = Utils.findRequiredViewAsType(source, R.id.publish_et_content, "field 'mPublishEtContent'", EditText.class);
    target.mVideoLayout = Utils.findRequiredView(source, R.id.video_layout, "field 'mVideoLayout'");
    view = Utils.findRequiredView(source, R.id.publish_cover, "field 'mCover' and method 'playVideo'");
    target.mCover = Utils.castView(view, R.id.publish_cover, "field 'mCover'", SimpleDraweeView.class);
    viewCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    target.mSelectVideo = Utils.findRequiredViewAsType(source, R.id.select_video, "field 'mSelectVideo'", ImageView.class);
    // The publish view gets no listener here; its clicks go through the activity's throttled
    // RxView subscription.
    target.mPublish = Utils.findRequiredView(source, R.id.toolbar_tv_more, "field 'mPublish'");
    view = Utils.findRequiredView(source, R.id.publish_tv_choose_cover, "field 'mEditView' and method 'onClickEditCover'");
    target.mEditView = Utils.castView(view, R.id.publish_tv_choose_cover, "field 'mEditView'", TextView.class);
    viewChooseCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditCover();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // This pixel size is used as both width and height when the cover image is loaded.
    target.mCoverSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x350);
  }

  @Override
  public void unbind() {
    PublishVideoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first marks the binding as cleared for the check above.
    this.target = null;

    target.mPublishEtContent = null;
    target.mVideoLayout = null;
    target.mCover = null;
    target.mSelectVideo = null;
    target.mPublish = null;
    target.mEditView = null;

    // viewCover and viewChooseCover are kept only so these listeners can be removed.
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewChooseCover.setOnClickListener(null);
    viewChooseCover = null;

    super.unbind();
  }
}

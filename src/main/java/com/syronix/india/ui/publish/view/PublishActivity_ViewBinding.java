/*
 * Connects a PublishActivity to its layout. The constructor looks up ten views by id under a root
 * view and stores them in the activity's fields. It attaches debounced click handlers that call
 * four of the activity's methods, and reads two dimensions as pixel sizes. The base binding runs
 * first, so its views are bound before these. unbind() reverses all of this and works once per
 * instance; a second call throws. The four stored View fields exist so unbind() can detach the
 * click listeners.
 */
package com.syronix.india.ui.publish.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.syronix.india.ui.widgets.audio.AudioRecordButton;
import com.live.hola.chat.R;

public class PublishActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * The activity being bound; it becomes null in unbind(), which is how a repeated unbind() is
   * detected.
   */
  private PublishActivity target;

  /**
   * This and the next three views are kept only so unbind() can clear the listeners set in the
   * constructor.
   */
  private View viewAudioPlay;

  private View viewPublish;

  private View viewAudioDel;

  private View viewFrameAudio;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field or method if the id is
    // absent or the view has the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.publish_et_content, "field 'mEtContent'", EditText.class);
    target.mAudioRecordButton = Utils.findRequiredViewAsType(source, R.id.publish_btn_audio, "field 'mAudioRecordButton'", AudioRecordButton.class);
    view = Utils.findRequiredView(source, R.id.publish_audio_play, "field 'mTvPlay' and method 'onClickPlay'");
    target.mTvPlay = Utils.castView(view, R.id.publish_audio_play, "field 'mTvPlay'", TextView.class);
    viewAudioPlay = view;
    // The debouncing listener ignores further clicks from any such listener until the main thread
    // runs its reset, so a quick double tap calls onClickPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    target.tv_audio_duration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'tv_audio_duration'", TextView.class);
    target.mTvPriceHint = Utils.findRequiredViewAsType(source, R.id.publish_price_hint, "field 'mTvPriceHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "field 'toolbar_tv_more' and method 'onClickPublish'");
    target.toolbar_tv_more = Utils.castView(view, R.id.toolbar_tv_more, "field 'toolbar_tv_more'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPublish();
      }
    });
    target.ll_audio_player = Utils.findRequiredViewAsType(source, R.id.ll_audio_player, "field 'll_audio_player'", LinearLayout.class);
    target.iv_audio_anim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'iv_audio_anim'", ImageView.class);
    target.iv_audio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'iv_audio'", ImageView.class);
    // This view is bound only for its click handler; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.publish_audio_del, "method 'onClickDelAudio'");
    viewAudioDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.frame_audio, "method 'onClickAudio'");
    viewFrameAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAudio();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Pixel sizes are read after the views, from the source view's context; getDimensionPixelSize
    // rounds each dimension to whole pixels.
    target.mGridSpacing = res.getDimensionPixelSize(yueke.camera.R.dimen.x8);
    target.mItemSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x249);
  }

  @Override
  public void unbind() {
    PublishActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before any other work, so a second unbind() fails at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mEtContent = null;
    target.mAudioRecordButton = null;
    target.mTvPlay = null;
    target.tv_audio_duration = null;
    target.mTvPriceHint = null;
    target.toolbar_tv_more = null;
    target.ll_audio_player = null;
    target.iv_audio_anim = null;
    target.iv_audio = null;

    // Removing the listeners drops the anonymous handlers, which hold the activity through the
    // captured target.
    viewAudioPlay.setOnClickListener(null);
    viewAudioPlay = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;
    viewAudioDel.setOnClickListener(null);
    viewAudioDel = null;
    viewFrameAudio.setOnClickListener(null);
    viewFrameAudio = null;

    // The base class clears its own bindings last, after this subclass's fields.
    super.unbind();
  }
}

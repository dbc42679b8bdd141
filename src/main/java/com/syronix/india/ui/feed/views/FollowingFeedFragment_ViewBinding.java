/*
 * Binds the following feed's empty-state container and a login tap target on top of the base feed
 * bindings, and unbinds them before handing off to the base class.
 */
package com.syronix.india.ui.feed.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class FollowingFeedFragment_ViewBinding extends FeedFragment_ViewBinding {
  private FollowingFeedFragment target;

  private View loginView;

  @UiThread
  public FollowingFeedFragment_ViewBinding(final FollowingFeedFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mFrameEmpty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mFrameEmpty'", ViewGroup.class);
    loginView = Utils.findRequiredView(source, R.id.tv_login, "method 'goLogin'");
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps calls goLogin once.
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowingFeedFragment target = this.target;
    // Unbinding is allowed once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameEmpty = null;

    // The listener is cleared before the view reference is dropped, so the view no longer holds
    // the fragment through the anonymous listener.
    loginView.setOnClickListener(null);
    loginView = null;

    // Base bindings are released last, after this class's own fields.
    super.unbind();
  }
}

/*
 * Binds NoticeActivity's list, empty-state and toolbar views by ID on top of the base title-bar
 * bindings. unbind clears these fields and then lets the base class clear its own.
 */
package com.syronix.india.ui.feed.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class NoticeActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private NoticeActivity target;

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
    // The base class binds its fields first, before the ones below.
    super(target, source);

    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.empty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'empty_tv'", TextView.class);
    target.empty_iv = Utils.findRequiredViewAsType(source, R.id.empty_iv, "field 'empty_iv'", ImageView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.toolbar_iv_back, "field 'mBack'", ImageView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title, "field 'mTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeActivity target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.ll_empty = null;
    target.empty_tv = null;
    target.empty_iv = null;
    target.mBack = null;
    target.mTitleText = null;

    // Runs last so the base class clears its own bindings after this class's fields.
    super.unbind();
  }
}

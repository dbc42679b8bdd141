/*
 * Connects UserLabelActivity to its layout: it finds the list and the toolbar more view by ID,
 * stores them in the activity's fields, and routes clicks on the more view to onClickSend. unbind
 * reverses this and may run only once.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class UserLabelActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private UserLabelActivity target;

  private View moreView;

  @UiThread
  public UserLabelActivity_ViewBinding(UserLabelActivity target) {
    // Without an explicit root view, the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLabelActivity_ViewBinding(final UserLabelActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "field 'tvrigth' and method 'onClickSend'");
    target.tvrigth = Utils.castView(view, R.id.toolbar_tv_more, "field 'tvrigth'", TextView.class);
    moreView = view;
    // The debouncing listener filters rapid repeat taps, so one burst of taps starts one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSend();
      }
    });
  }

  @Override
  public void unbind() {
    UserLabelActivity target = this.target;
    // A second unbind fails fast because the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRv = null;
    target.tvrigth = null;

    moreView.setOnClickListener(null);
    moreView = null;

    super.unbind();
  }
}

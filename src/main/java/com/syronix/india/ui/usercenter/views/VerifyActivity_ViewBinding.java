/*
 * Wires VerifyActivity to its views: clicks on the toolbar more view pass through a debouncing
 * listener to onClickNext, and the verify string is loaded into mTitle. onCreate needs this
 * binding done before it sets the title from mTitle. unbind detaches the listener and may run only
 * once.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class VerifyActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private VerifyActivity target;

  private View moreView;

  @UiThread
  public VerifyActivity_ViewBinding(VerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "method 'onClickNext'");
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickNext();
      }
    });
    // The title string is resolved once, at bind time, from the source view's resources.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mTitle = res.getString(R.string.verify);
  }

  @Override
  public void unbind() {
    VerifyActivity target = this.target;
    // target doubles as the bound flag, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    moreView.setOnClickListener(null);
    moreView = null;

    super.unbind();
  }
}

/*
 * Binds RandomWaitFragment's gender icon field and routes clicks on the hangup view to onHangup
 * through a debouncing listener. unbind clears the field and the listener, and throws if it is
 * called a second time.
 */
package com.syronix.india.call.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class RandomWaitFragment_ViewBinding implements Unbinder {
  private RandomWaitFragment target;

  private View hangupView;

  @UiThread
  public RandomWaitFragment_ViewBinding(final RandomWaitFragment target, View source) {
    this.target = target;

    View view;
    target.mIvGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mIvGender'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hangup, "method 'onHangup'");
    hangupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        // The clicked view is not passed on, because onHangup takes no argument.
        target.onHangup();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RandomWaitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that a repeated unbind fails the null check.
    this.target = null;

    target.mIvGender = null;

    hangupView.setOnClickListener(null);
    hangupView = null;
  }
}

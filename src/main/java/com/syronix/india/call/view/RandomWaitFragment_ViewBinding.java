package com.syronix.india.call.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.c_2;

import com.live.hola.chat.R;

/**
 * Binds the gender icon and routes the hangup view's click to onHangup, ignoring which view was
 * clicked.
 */
public class RandomWaitFragment_ViewBinding implements Unbinder {
  private RandomWaitFragment target;

  private View hangupView;

  @UiThread
  public RandomWaitFragment_ViewBinding(final RandomWaitFragment target, View source) {
    this.target = target;

    View view;
    target.mIvGender = c_2.a(source, R.id.iv_gender, "field 'mIvGender'", ImageView.class);
    view = c_2.a(source, R.id.hangup, "method 'onHangup'");
    hangupView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onHangup();
      }
    });
  }
}

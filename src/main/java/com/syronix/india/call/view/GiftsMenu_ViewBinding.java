/*
 * Binds GiftsMenu's fields to the views of an inflated gift sheet and sends debounced clicks on
 * the confirm and top-up buttons to GiftsMenu.onClick. unbind() nulls those fields and removes the
 * two listeners, and only one unbind call is allowed.
 */
package com.syronix.india.call.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class GiftsMenu_ViewBinding implements Unbinder {
  private GiftsMenu target;

  private View confirmView;

  private View topUpView;

  @UiThread
  public GiftsMenu_ViewBinding(final GiftsMenu target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvRestMoney = Utils.findRequiredViewAsType(source, R.id.tv_rest_money, "field 'mTvRestMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.lv_container, "field 'mContainer'", LinearLayout.class);
    // Top-up is bound only to the click method, so GiftsMenu has no field for that button.
    view = Utils.findRequiredView(source, R.id.btn_top_up, "method 'onClick'");
    topUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftsMenu target = this.target;
    // A repeat unbind throws because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvRestMoney = null;
    target.mConfirm = null;
    target.mContainer = null;

    // Detaching the listeners drops their references to the menu.
    confirmView.setOnClickListener(null);
    confirmView = null;
    topUpView.setOnClickListener(null);
    topUpView = null;
  }
}

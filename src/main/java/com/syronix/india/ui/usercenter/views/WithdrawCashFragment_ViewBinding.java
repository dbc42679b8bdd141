/*
 * Connects WithdrawCashFragment's annotated fields to the views of an inflated layout. The
 * constructor finds each required view, failing with the field's name if it is missing or of the
 * wrong type. It routes apply clicks to onClickApply through a debouncing listener and reads the
 * dimension into mBeanSize. unbind clears all of this and may run only once.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class WithdrawCashFragment_ViewBinding implements Unbinder {
  private WithdrawCashFragment target;

  /**
   * The apply button is kept here so unbind can remove its click listener.
   */
  private View viewCashBtnApply;

  @UiThread
  public WithdrawCashFragment_ViewBinding(final WithdrawCashFragment target, View source) {
    this.target = target;

    View view;
    target.mFrameOrigin = Utils.findRequiredViewAsType(source, R.id.cash_frame_origin, "field 'mFrameOrigin'", FrameLayout.class);
    target.mTvInputAccount = Utils.findRequiredViewAsType(source, R.id.cash_tv_input_account, "field 'mTvInputAccount'", TextView.class);
    target.mEtOrigin = Utils.findRequiredViewAsType(source, R.id.cash_et_origin, "field 'mEtOrigin'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.cash_et_name, "field 'mEtName'", EditText.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.cash_tv_account, "field 'mTvAccount'", TextView.class);
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.cash_et_account, "field 'mEtAccount'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.cash_et_email, "field 'mEtEmail'", EditText.class);
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.cash_et_money, "field 'mEtMoney'", EditText.class);
    target.mTvAvailableMoney = Utils.findRequiredViewAsType(source, R.id.cash_tv_available_money, "field 'mTvAvailableMoney'", TextView.class);
    // One view serves both the mOk field and the onClickApply method, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.cash_btn_apply, "field 'mOk' and method 'onClickApply'");
    target.mOk = Utils.castView(view, R.id.cash_btn_apply, "field 'mOk'", TextView.class);
    viewCashBtnApply = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // its dispatch, so a rapid double tap calls onClickApply once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickApply();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // The dimension is converted to whole pixels from the resources of the view's context.
    target.mBeanSize = res.getDimensionPixelSize(yueke.camera.R.dimen.x40);
  }

  @Override
  public void unbind() {
    WithdrawCashFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFrameOrigin = null;
    target.mTvInputAccount = null;
    target.mEtOrigin = null;
    target.mEtName = null;
    target.mTvAccount = null;
    target.mEtAccount = null;
    target.mEtEmail = null;
    target.mEtMoney = null;
    target.mTvAvailableMoney = null;
    target.mOk = null;

    // The listener captures target, so it is removed along with the view reference.
    viewCashBtnApply.setOnClickListener(null);
    viewCashBtnApply = null;
  }
}

/*
 * Connects AccountActivity's annotated fields and click handlers to views in its layout, and later
 * releases them. The constructor looks up each view by id and fails with the quoted description if
 * an id is missing. It assigns the field and attaches debounced click listeners that forward to
 * onClickDetail or onClick. The view fields remember which views got listeners so unbind can
 * detach them, and unbind may run only once per instance.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class AccountActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private AccountActivity target;

  private View viewMore;
  private View viewCashApply;
  private View viewCashHint;
  private View viewRecharge;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // With only an activity given, the lookup root is the window's decor view, which covers the
    // whole content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    // The base class binding runs first, with the same root.
    super(target, source);

    this.target = target;

    View view;
    target.mTvTodayEarn = Utils.findRequiredViewAsType(source, R.id.earn_tv_today_earn, "field 'mTvTodayEarn'", TextView.class);
    // The toolbar's more text is both a field and the trigger for onClickDetail, so it is looked
    // up once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.toolbar_tv_more, "field 'mTvMore' and method 'onClickDetail'");
    target.mTvMore = Utils.castView(view, R.id.toolbar_tv_more, "field 'mTvMore'", TextView.class);
    viewMore = view;
    // Debounced listeners drop a click that arrives right after another, so a double tap cannot
    // open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDetail();
      }
    });
    target.mTvTotalEarn = Utils.findRequiredViewAsType(source, R.id.earn_tv_total_earn, "field 'mTvTotalEarn'", TextView.class);
    target.mTvCashing = Utils.findRequiredViewAsType(source, R.id.earn_tv_cashing_money, "field 'mTvCashing'", TextView.class);
    target.mTvMyMoney = Utils.findRequiredViewAsType(source, R.id.earn_tv_mine_money, "field 'mTvMyMoney'", TextView.class);
    target.mLinearCashing = Utils.findRequiredView(source, R.id.earn_linear_cashing, "field 'mLinearCashing'");
    view = Utils.findRequiredView(source, R.id.cash_btn_apply, "field 'mCashApplyBtn' and method 'onClick'");
    target.mCashApplyBtn = view;
    viewCashApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_hint, "field 'mTvCashHint' and method 'onClick'");
    target.mTvCashHint = view;
    viewCashHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserIdText = Utils.findRequiredViewAsType(source, R.id.user_id_text, "field 'mUserIdText'", TextView.class);
    // The recharge button has no field; it is looked up only to attach the onClick forwarder.
    view = Utils.findRequiredView(source, R.id.cash_btn_recharge, "method 'onClick'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // Clearing target right after this check makes a second unbind throw instead of nulling the
    // fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTodayEarn = null;
    target.mTvMore = null;
    target.mTvTotalEarn = null;
    target.mTvCashing = null;
    target.mTvMyMoney = null;
    target.mLinearCashing = null;
    target.mCashApplyBtn = null;
    target.mTvCashHint = null;
    target.mUserIdText = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewCashApply.setOnClickListener(null);
    viewCashApply = null;
    viewCashHint.setOnClickListener(null);
    viewCashHint = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;

    // The base class releases its own bindings last.
    super.unbind();
  }
}

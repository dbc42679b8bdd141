/*
 * Connects TipActivity's views and click handlers by resource ID; ButterKnife.bind in onCreate
 * creates it. The constructor finds each required view under source, stores it in the matching
 * TipActivity field, and adds debouncing click listeners. These send the charge and pay buttons to
 * onClick and the four quick-pick labels to onClickQuickPay. unbind undoes all of it: it clears
 * the fields, detaches the listeners, and throws if it is called a second time.
 */
package com.syronix.india.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class TipActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  /**
   * Set to null by unbind, which uses that null to detect a repeated call.
   */
  private TipActivity target;

  /**
   * Views that carry listeners are also kept here, so unbind can detach the listeners after the
   * target's fields are cleared.
   */
  private View tvChargeView;
  private View btnPayView;
  private View tipTv0View;
  private View tipTv1View;
  private View tipTv2View;
  private View tipTv3View;

  @UiThread
  public TipActivity_ViewBinding(TipActivity target) {
    // Uses the window's decor view as the search root, so every view in the layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipActivity_ViewBinding(final TipActivity target, View source) {
    // The parent binding runs first, before any of this class's fields are set.
    super(target, source);

    this.target = target;

    // Reused for each view that also receives a click listener.
    View view;
    // The findRequired helpers throw when the ID is absent from source, and the quoted text names
    // the field in that error message.
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.tip_et_money, "field 'mEtMoney'", EditText.class);
    target.mHint = Utils.findRequiredView(source, R.id.tv_hint, "field 'mHint'");
    target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    // This description names both the field and the method, so an error for a missing view
    // mentions both.
    view = Utils.findRequiredView(source, R.id.tv_charge, "field 'tvCharge' and method 'onClick'");
    target.tvCharge = Utils.castView(view, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    tvChargeView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
    // re-enables clicking, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mEtDes = Utils.findRequiredViewAsType(source, R.id.tip_et_des, "field 'mEtDes'", EditText.class);
    // The pay button goes to the same onClick as the charge link, and onClick tells the two apart
    // by view ID.
    view = Utils.findRequiredView(source, R.id.tip_btn_pay, "field 'tip_btn_pay' and method 'onClick'");
    target.tip_btn_pay = Utils.castView(view, R.id.tip_btn_pay, "field 'tip_btn_pay'", TextView.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // All four quick-pick labels go to onClickQuickPay, which reads the amount from whichever
    // label was tapped.
    view = Utils.findRequiredView(source, R.id.tip_tv_0, "field 'tip_tv_0' and method 'onClickQuickPay'");
    target.tip_tv_0 = Utils.castView(view, R.id.tip_tv_0, "field 'tip_tv_0'", TextView.class);
    tipTv0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickQuickPay(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_tv_1, "field 'tip_tv_1' and method 'onClickQuickPay'");
    target.tip_tv_1 = Utils.castView(view, R.id.tip_tv_1, "field 'tip_tv_1'", TextView.class);
    tipTv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickQuickPay(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_tv_2, "field 'tip_tv_2' and method 'onClickQuickPay'");
    target.tip_tv_2 = Utils.castView(view, R.id.tip_tv_2, "field 'tip_tv_2'", TextView.class);
    tipTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickQuickPay(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tip_tv_3, "field 'tip_tv_3' and method 'onClickQuickPay'");
    target.tip_tv_3 = Utils.castView(view, R.id.tip_tv_3, "field 'tip_tv_3'", TextView.class);
    tipTv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickQuickPay(clickedView);
      }
    });
    // These two layouts get no listeners; they are bound here, before onCreate passes them to
    // keepAboveKeyboard.
    target.relContent = Utils.findRequiredViewAsType(source, R.id.rel_content, "field 'relContent'", RelativeLayout.class);
    target.llLoginRoot = Utils.findRequiredViewAsType(source, R.id.ll_login_root, "field 'llLoginRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to its views.
    target.mEtMoney = null;
    target.mHint = null;
    target.mTvBalance = null;
    target.tvCharge = null;
    target.mEtDes = null;
    target.tip_btn_pay = null;
    target.tip_tv_0 = null;
    target.tip_tv_1 = null;
    target.tip_tv_2 = null;
    target.tip_tv_3 = null;
    target.relContent = null;
    target.llLoginRoot = null;

    // Each listener is detached before its reference is dropped, so the views can no longer call
    // back into the activity.
    tvChargeView.setOnClickListener(null);
    tvChargeView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    tipTv0View.setOnClickListener(null);
    tipTv0View = null;
    tipTv1View.setOnClickListener(null);
    tipTv1View = null;
    tipTv2View.setOnClickListener(null);
    tipTv2View = null;
    tipTv3View.setOnClickListener(null);
    tipTv3View = null;

    // The parent unbind runs last, after this class has released its own views, as @CallSuper
    // requires.
    super.unbind();
  }
}

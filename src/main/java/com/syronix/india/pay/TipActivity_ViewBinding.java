package com.syronix.india.pay;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.a.a_2;
import butterknife.a.c_2;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class TipActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private TipActivity target;

  private View tvChargeView;
  private View btnPayView;
  private View tipTv0View;
  private View tipTv1View;
  private View tipTv2View;
  private View tipTv3View;

  @UiThread
  public TipActivity_ViewBinding(TipActivity target) {
    // Uses the window's decor view as the root, so any id in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TipActivity_ViewBinding(final TipActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mEtMoney = c_2.a(source, R.id.tip_et_money, "field 'mEtMoney'", EditText.class);
    target.mHint = c_2.a(source, R.id.tv_hint, "field 'mHint'");
    target.mTvBalance = c_2.a(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
    view = c_2.a(source, R.id.tv_charge, "field 'tvCharge' and method 'onClick'");
    target.tvCharge = c_2.b(view, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    tvChargeView = view;
    // The charge link and pay button share target.onClick, which switches on the view id. The ids
    // bound here must match its cases.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mEtDes = c_2.a(source, R.id.tip_et_des, "field 'mEtDes'", EditText.class);
    view = c_2.a(source, R.id.tip_btn_pay, "field 'tip_btn_pay' and method 'onClick'");
    target.tip_btn_pay = c_2.b(view, R.id.tip_btn_pay, "field 'tip_btn_pay'", TextView.class);
    btnPayView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = c_2.a(source, R.id.tip_tv_0, "field 'tip_tv_0' and method 'onClickQuickPay'");
    target.tip_tv_0 = c_2.b(view, R.id.tip_tv_0, "field 'tip_tv_0'", TextView.class);
    tipTv0View = view;
    // All four quick-pay labels go to onClickQuickPay, which also switches on the id.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onClickQuickPay(clickedView);
      }
    });
    view = c_2.a(source, R.id.tip_tv_1, "field 'tip_tv_1' and method 'onClickQuickPay'");
    target.tip_tv_1 = c_2.b(view, R.id.tip_tv_1, "field 'tip_tv_1'", TextView.class);
    tipTv1View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onClickQuickPay(clickedView);
      }
    });
    view = c_2.a(source, R.id.tip_tv_2, "field 'tip_tv_2' and method 'onClickQuickPay'");
    target.tip_tv_2 = c_2.b(view, R.id.tip_tv_2, "field 'tip_tv_2'", TextView.class);
    tipTv2View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onClickQuickPay(clickedView);
      }
    });
    view = c_2.a(source, R.id.tip_tv_3, "field 'tip_tv_3' and method 'onClickQuickPay'");
    target.tip_tv_3 = c_2.b(view, R.id.tip_tv_3, "field 'tip_tv_3'", TextView.class);
    tipTv3View = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View clickedView) {
        target.onClickQuickPay(clickedView);
      }
    });
    target.relContent = c_2.a(source, R.id.rel_content, "field 'relContent'", RelativeLayout.class);
    target.llLoginRoot = c_2.a(source, R.id.ll_login_root, "field 'llLoginRoot'", FrameLayout.class);
  }
}

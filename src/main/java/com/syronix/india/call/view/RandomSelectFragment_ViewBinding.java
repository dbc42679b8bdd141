package com.syronix.india.call.view;

import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.c_2;

import com.live.hola.chat.R;

/**
 * Binds the views of RandomSelectFragment. Every clickable view is routed to the single onClick,
 * which switches on the view id, so a new clickable view needs both a binding here and a case
 * there.
 */
public class RandomSelectFragment_ViewBinding implements Unbinder {
  private RandomSelectFragment target;

  private View infoView;

  private View shareView;

  private View allView;

  private View femaleView;

  private View selectionView;

  private View maleView;

  private View rootView;

  private View startView;

  private View backView;

  @UiThread
  public RandomSelectFragment_ViewBinding(final RandomSelectFragment target, View source) {
    this.target = target;

    View view;
    target.mMenu = c_2.a(source, R.id.selection_menu, "field 'mMenu'");
    target.mTvRestRandom = c_2.a(source, R.id.tv_rest_random, "field 'mTvRestRandom'", TextView.class);
    target.mTvSelected = c_2.a(source, R.id.tv_selected, "field 'mTvSelected'", TextView.class);
    view = c_2.a(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.selection, "method 'onClick'");
    selectionView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.sel_male, "method 'onClick'");
    maleView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.sel_female, "method 'onClick'");
    femaleView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.sel_all, "method 'onClick'");
    allView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.btn_start, "method 'onClick'");
    startView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.iv_info, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.root, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    view = c_2.a(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new a_2() {
      public void a(View p0) {
        target.onClick(p0);
      }
    });
    // sel_all, sel_male and sel_female are bound twice: once as click targets and once in this
    // list. The list order gives them indexes 0, 1 and 2, matching the gender values.
    target.mGenderViews = c_2.a(new View[]{c_2.a(source, R.id.sel_all, "field 'mGenderViews'"), c_2.a(source, R.id.sel_male, "field 'mGenderViews'"), c_2.a(source, R.id.sel_female, "field 'mGenderViews'")});
    Resources res = source.getContext().getResources();
    // The dimension is resolved to whole pixels. The menu animation uses it as the height of the
    // open menu.
    target.mSelectionMenuHeight = res.getDimensionPixelSize(yueke.camera.R.dimen.y536);
  }
}

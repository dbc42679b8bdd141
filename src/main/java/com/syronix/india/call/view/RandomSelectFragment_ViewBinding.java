/*
 * Connects RandomSelectFragment to its inflated layout. The constructor looks up the required
 * views by id, fills the annotated fields, routes nine clickable views to the fragment's onClick,
 * and reads the menu height dimension. Each click listener is a DebouncingOnClickListener, and the
 * view it sits on is kept in a field so that unbind can detach it again. unbind reverses all of
 * this and must be called at most once.
 */
package com.syronix.india.call.view;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.hola.chat.R;

public class RandomSelectFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws.
   */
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
    // findRequiredView throws when the id is absent from the layout; the quoted text names the
    // field or method in the error.
    target.mMenu = Utils.findRequiredView(source, R.id.selection_menu, "field 'mMenu'");
    target.mTvRestRandom = Utils.findRequiredViewAsType(source, R.id.tv_rest_random, "field 'mTvRestRandom'", TextView.class);
    target.mTvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'mTvSelected'", TextView.class);
    // Every handler forwards the clicked view so that onClick can switch on its id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selection, "method 'onClick'");
    selectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_male, "method 'onClick'");
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_female, "method 'onClick'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_all, "method 'onClick'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'onClick'");
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_info, "method 'onClick'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root view gets a handler too, so a tap outside the menu reaches onClick and can close
    // it.
    view = Utils.findRequiredView(source, R.id.root, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Built in sel_all, sel_male, sel_female order to match the gender codes 0, 1 and 2 used by
    // updateGenderSelection. These are the same views that received click listeners above.
    target.mGenderViews = Utils.listOf(new View[]{Utils.findRequiredView(source, R.id.sel_all, "field 'mGenderViews'"), Utils.findRequiredView(source, R.id.sel_male, "field 'mGenderViews'"), Utils.findRequiredView(source, R.id.sel_female, "field 'mGenderViews'")});
    Resources res = source.getContext().getResources();
    // getDimensionPixelSize returns whole pixels, the unit that toggleMenu animates the layout
    // height in.
    target.mSelectionMenuHeight = res.getDimensionPixelSize(yueke.camera.R.dimen.y536);
  }

  @Override
  @CallSuper
  public void unbind() {
    RandomSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call fails the check above.
    this.target = null;

    // Nulling the fields drops the fragment's references to this layout's views.
    target.mMenu = null;
    target.mTvRestRandom = null;
    target.mTvSelected = null;
    target.mGenderViews = null;

    // Removing each listener also drops the fragment reference that it captured as target.
    backView.setOnClickListener(null);
    backView = null;
    selectionView.setOnClickListener(null);
    selectionView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    allView.setOnClickListener(null);
    allView = null;
    startView.setOnClickListener(null);
    startView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

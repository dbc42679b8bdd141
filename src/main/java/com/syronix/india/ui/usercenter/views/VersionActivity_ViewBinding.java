/*
 * Binds VersionActivity's views and clicks on top of the bindings made by
 * BaseTitleActivity_ViewBinding. The constructor lets the base bind its views first, then stores
 * the version text and red dot in the activity's fields and attaches debounced listeners: the
 * version text calls onClickVersion, the copy row calls onClickWXn, and five rows share onClick.
 * unbind releases this class's references and listeners before handing over to the base unbind.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class VersionActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private VersionActivity target;
  /**
   * Views kept only so unbind can detach their listeners.
   */
  private View versionView;
  private View wxView;
  private View refundView;
  private View contactView;
  private View termsView;
  private View privacyView;
  private View updateView;

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target) {
    // With no source given, the window's decor view is searched, since it contains all the content
    // set through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionActivity_ViewBinding(VersionActivity target, View source) {
    // The base bindings run first, so the title views are bound before this class adds its own.
    super(target, source);

    this.target = target;

    View view;
    // The version text is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.app_version, "field 'mTvVersion' and method 'onClickVersion'");
    target.mTvVersion = Utils.castView(view, R.id.app_version, "field 'mTvVersion'", TextView.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVersion();
      }
    });
    target.mRedPoint = Utils.findRequiredView(source, R.id.red_point, "field 'mRedPoint'");
    // These rows have no field; they are looked up only to attach a listener.
    view = Utils.findRequiredView(source, R.id.wx, "method 'onClickWXn'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWXn();
      }
    });
    view = Utils.findRequiredView(source, R.id.refundandcancellation, "method 'onClick'");
    refundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactus, "method 'onClick'");
    contactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.termsandconditions, "method 'onClick'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacypolicy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkforupdates, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    // Throws on a second call, after target has been cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvVersion = null;
    target.mRedPoint = null;

    versionView.setOnClickListener(null);
    versionView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    refundView.setOnClickListener(null);
    refundView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    updateView.setOnClickListener(null);
    updateView = null;

    // The base class releases its own references last, after this class's are cleared.
    super.unbind();
  }
}

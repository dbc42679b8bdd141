/*
 * Binds SettingActivity's six row fields to views found under a root view and sends taps on all of
 * them to the activity's single onClick, which switches on the view ID. Each row is also held in a
 * private field here, because unbind must detach those listeners after the activity's fields are
 * nulled. Lookups throw when a view is missing, and unbind may run only once.
 */
package com.syronix.india.ui.usercenter.views;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syronix.india.ui.base.BaseTitleActivity_ViewBinding;
import com.live.hola.chat.R;

public class SettingActivity_ViewBinding extends BaseTitleActivity_ViewBinding {
  private SettingActivity target;

  private View feedbackView;

  private View logoutView;

  private View clearCacheView;

  private View aboutView;

  private View restPassWordView;

  private View loginView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // The same view object goes to the activity field and to the local field kept for unbind, then
    // gets the listener; the rows below reuse the view variable in the same way.
    View view = Utils.findRequiredView(source, R.id.mine_frame_feedback, "field 'mFrameFeedback' and method 'onClick'");
    target.mFrameFeedback = view;
    feedbackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then passes the
    // tapped view so onClick can read its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_tv_logout, "field 'mLogout' and method 'onClick'");
    target.mLogout = view;
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_clear_cache, "field 'mClearCache' and method 'onClick'");
    target.mClearCache = view;
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_frame_version, "field 'mAbout' and method 'onClick'");
    target.mAbout = view;
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_frame_reset, "field 'mRestPassWord' and method 'onClick'");
    // This row and the login row are cast to their declared types; castView throws if the layout
    // holds a different class.
    target.mRestPassWord = Utils.castView(view, R.id.info_frame_reset, "field 'mRestPassWord'", CommonItemView.class);
    restPassWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onClick'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Activity fields are cleared first, then listeners are removed through the references kept in
    // this class.
    target.mFrameFeedback = null;
    target.mLogout = null;
    target.mClearCache = null;
    target.mAbout = null;
    target.mRestPassWord = null;
    target.mLogin = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    restPassWordView.setOnClickListener(null);
    restPassWordView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    // Base class bindings are released last.
    super.unbind();
  }
}
